/*
 * Static helpers that total item rows into maps of package counts and gross weights keyed by
 * transport reference, then negate, group and diff those maps so totals can be compared between
 * two states. getListOfBLs or getListOfBLsFromDB builds each map as Object[4] values: count,
 * weight, a list of package codes and the subline. compareMaps, compareMapsForRes, getInverseMap
 * and getLinesGroupedMap read maps of that shape. Other helpers turn manifest reference strings
 * into query criteria, convert dates and times to and from compact engine strings, format numbers
 * without commas, pad and unpad '#' references, and capitalize translated labels.
 */
package un.kernel.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.util.calendar.DateValue;

import un.kernel.core.Rule;

public class AWUtil 
{

	/**
	 * Shared day/month/year parser; decodeManifest relies on its failure to tell a year-and-number
	 * pair from a voyage-and-date pair.
	 */
	public static DateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Joins a transport reference and its subline into one map key, e.g. "ABC" and "2" give
	 * "ABC//2"; getLinesGroupedMap splits on it again.
	 */
	public static final String BOLLINE_REF = "//";
	
	/**
	 * Only compute a reverse map for later total comparison
	 */
    public static Map getInverseMap(Map toBeReversed)
    {
      // Negates the count and weight of each entry and reuses the same code list and subline
      // objects rather than copying them, e.g. {10.0, 250.5, codes, "2"} becomes {-10.0, -250.5,
      // codes, "2"}. Slots 0 and 1 must hold Double or the cast throws; arrays of length 3 keep
      // only three slots.
      Map inversedMap = new HashMap();

      Iterator i = toBeReversed.entrySet().iterator();
      while (i.hasNext())
      {
        Map.Entry me = (Map.Entry)i.next();
        Object billRef = me.getKey();
        Object[] billInfo = (Object[])me.getValue();
        Object[] billInfoReversed = new Object[billInfo.length];        
        billInfoReversed[0] = new Double(((Double)billInfo[0]).doubleValue()*-1);
        billInfoReversed[1] = new Double(((Double)billInfo[1]).doubleValue()*-1);
        billInfoReversed[2] = billInfo[2];
        if(billInfo.length == 4)
          billInfoReversed[3] = billInfo[3];
        
        inversedMap.put(billRef,billInfoReversed);
      }

     
    return inversedMap;
  }
  
    /**
     * Collects sublined entries under their parent reference, each group an Object[] of four
     * parallel lists (counts, weights, code lists, sublines). Entries whose subline is empty are
     * left out of the result. Every value must hold a String at index 3.
     */
    public static Map getLinesGroupedMap(Map toBeGrouped)
  {
    Map groupedMap = new HashMap();

    Iterator i = toBeGrouped.entrySet().iterator();
    while (i.hasNext())
    {
      Map.Entry me = (Map.Entry)i.next();
      Object billRef = me.getKey();
      Object[] billInfo = (Object[])me.getValue();
      Object[] billInfoGrouped = null;
      List lstPck = new ArrayList();
      List lstGrs = new ArrayList();
      List lstInfo = new ArrayList();
      List listLine = new ArrayList();
      
      String billRefSubline = (String) billInfo[3];
      
      
      if(!billRefSubline.equals(""))
      {
        String decodBill = (String) billRef;
        // split takes a regular expression, so "//" plus the subline is matched as a pattern; for
        // key "ABC//2" with subline "2" the group key is "ABC".
        String billGroupRef = decodBill.split(BOLLINE_REF+billRefSubline)[0];
        // A later subline of a known parent appends to the four lists already stored, so list
        // positions stay aligned across all four.
        if(groupedMap.containsKey(billGroupRef))
        {
          billInfoGrouped = (Object[]) groupedMap.get(billGroupRef);
          lstPck = (List) billInfoGrouped[0];
          lstGrs = (List) billInfoGrouped[1];
          lstInfo= (List) billInfoGrouped[2];
          listLine = (List)billInfoGrouped[3];
          lstPck.add(new Double(((Double)billInfo[0]).doubleValue()));
          lstGrs.add(new Double(((Double)billInfo[1]).doubleValue()));
          lstInfo.add(billInfo[2]);
          listLine.add(billInfo[3]);
          continue;
        }
        else
        {
          // The array is sized from the input, so it needs at least four slots for the four lists
          // stored next.
          billInfoGrouped = new Object[billInfo.length];
          lstPck = new ArrayList();
          lstGrs = new ArrayList();
          lstInfo = new ArrayList();
          listLine = new ArrayList();
          lstPck.add(new Double(((Double)billInfo[0]).doubleValue()));
          lstGrs.add(new Double(((Double)billInfo[1]).doubleValue()));
          lstInfo.add(billInfo[2]);
          listLine.add(billInfo[3]);
          billInfoGrouped[0] = lstPck;
          billInfoGrouped[1] = lstGrs;
          billInfoGrouped[2] = lstInfo;
          billInfoGrouped[3] = listLine;
          groupedMap.put(billGroupRef,billInfoGrouped);
        }
      }
    }
    
  return groupedMap;
}
  
    /**
     * Produces per-key changes from before to after: keys in both give after minus before for
     * count and weight, keys only in after are copied, and keys only in before are negated.
     * Example: before {10, 100} and after {12, 100} give {2, 0}.
     */
    public static Map compareMaps(Map before, Map after)
  {
    Map diff = new HashMap();

    Iterator i = after.entrySet().iterator();
    while (i.hasNext())
    {
      Map.Entry me = (Map.Entry)i.next();
      Object billRef = me.getKey();
      Object[] billInfoAfter = (Object[])me.getValue();
      double pckAfter = ((Double)billInfoAfter[0]).doubleValue();
      double grsAfter = ((Double)billInfoAfter[1]).doubleValue();
      double pckBefore,grsBefore,pckDiff,grsDiff;
      if(before.containsKey(billRef))
      {
        Object[] billInfoBefore = (Object[]) before.get(billRef);
        pckBefore = ((Double)billInfoBefore[0]).doubleValue();
        grsBefore = ((Double)billInfoBefore[1]).doubleValue();
        pckDiff = pckAfter - pckBefore;
        grsDiff = grsAfter - grsBefore;
        // Exact double equality: keys whose totals did not change are left out of the diff
        // entirely.
        if(pckDiff == 0 && grsDiff == 0)
          continue;
        else
        {
          int size = billInfoAfter.length;
          Object[] billInfoDiff = new Object[size];
          billInfoDiff[0] = new Double(pckDiff);
          billInfoDiff[1] = new Double(grsDiff);
          billInfoDiff[2] = billInfoAfter[2];
          if(size == 4)
            billInfoDiff[3] = billInfoAfter[3];
          diff.put(billRef,billInfoDiff);
          continue;
        }
      }
      else
      {
          // A key new in after is stored as the same array object, so later changes to either
          // map's array show in both.
          diff.put(billRef,billInfoAfter);
          continue;
      }
    }
    
    // Second pass finds keys removed since before and records them as negative totals, which
    // matches getInverseMap for those keys.
    i = before.entrySet().iterator();
    while (i.hasNext())
    {
      Map.Entry me = (Map.Entry)i.next();
      Object billRef = me.getKey();
      Object[] billInfoBefore = (Object[])me.getValue();
      if(!after.containsKey(billRef))
      {
        int size = billInfoBefore.length;
        Object[] billInfoDiff = new Object[size];
        if(size == 4)
          billInfoDiff[3] = billInfoBefore[3];
        billInfoDiff[0] = new Double(((Double)billInfoBefore[0]).doubleValue()*-1);
        billInfoDiff[1] = new Double(((Double)billInfoBefore[1]).doubleValue()*-1);
        billInfoDiff[2] = billInfoBefore[2];
        diff.put(billRef,billInfoDiff);
      continue;  
      }
      else
       continue;

    }
    
  return diff;
}
  
    /**
     * Reports only membership changes: true for a key added in after, false for a key present only
     * in before; keys in both are absent from the result.
     */
    public static Map compareMapsForRes(Map before, Map after)
  {
    Map diff = new HashMap();

    Iterator i = after.entrySet().iterator();
    while (i.hasNext())
    {
      Map.Entry me = (Map.Entry)i.next();
      Object billRef = me.getKey();
      if(!before.containsKey(billRef))
      {
          diff.put(billRef,new Boolean(true));
          continue;
      }
    }
    
    i = before.entrySet().iterator();
    while (i.hasNext())
    {
      Map.Entry me = (Map.Entry)i.next();
      Object billRef = me.getKey();
      if(!after.containsKey(billRef))
      {
        diff.put(billRef,new Boolean(false));
        continue;  
      }
      else
       continue;

    }
    
  return diff;
}
  
    /**
     * Turns a space-separated manifest reference into a criteria DataSet. Two tokens mean either a
     * year and number (when the second token does not parse as a date) or a voyage and departure
     * date. Three tokens mean office code, year and number. Any other token count returns an empty
     * DataSet.
     */
    public static DataSet decodeManifest(String man_ref, String cuo_cod)
  {
    DataSet criteria = new DataSet();
    boolean VoyNbr_Dat_Format = true;
    StringTokenizer st = new StringTokenizer(man_ref," ");
    // StringTokenizer never yields empty tokens, so two tokens always means two non-blank parts.
    if (st.countTokens()==2)
    {
      String token1 = st.nextToken();
      String token2 = st.nextToken();
      Integer reg_yer=null;
      Integer reg_nbr=null;
      String voy_nbr=null;
      Date depDate=null;
      if(!token2.equals(""))
      {
        try
        {
          // The parsed date is reduced to midnight of the same day in the default zone before it
          // is stored.
          depDate = formatter1.parse(token2);
          depDate = AWUtil.getUTCDate(depDate);
        }
        catch(ParseException exc)
        {
          VoyNbr_Dat_Format = false;
        }
        // For "7 123" the second token is not a date, so GEN.REG gets year 7 and number 123 as
        // Integers, and the caller's office code goes to IDE.CUO.COD.
        if(!VoyNbr_Dat_Format)
        {
          String reg_yer_token = token1;
          String reg_nbr_token = token2;
          try
          {
            reg_nbr = new Integer(reg_nbr_token);
            reg_yer = new Integer(reg_yer_token);
          }
          catch(Exception ex)
          {
            // A non-integer year or number gives back the still-empty criteria, so callers see no
            // filters rather than an exception.
            return criteria;
          }
          DataSet gen = criteria.seg("GEN");
          DataSet reg = gen.seg("REG");
          reg.add("YEA").tryToSetContent(reg_yer);
          reg.add("NBR").tryToSetContent(reg_nbr);
          DataSet ide = criteria.seg("IDE");
          DataSet cuo = ide.seg("CUO");
          cuo.add("COD");
          cuo.de("COD").tryToSetContent(cuo_cod);
        }
        else
        {
          // Voyage branch: IDE.VOY holds the first token and IDE.DAT the parsed date.
          voy_nbr = token1;
          DataSet ide = criteria.seg("IDE");
          ide.add("VOY").tryToSetContent(voy_nbr);
          ide.add("DAT").tryToSetContent(depDate);
          DataSet cuo = ide.seg("CUO");
          cuo.add("COD");
          cuo.de("COD").tryToSetContent(cuo_cod);
        }
      }
    }
    else
    {
      if(st.countTokens()==3)
      {
      String token1 = st.nextToken();
      String token2 = st.nextToken();
      String token3 = st.nextToken();
      String reg_yer=null;
      String reg_nbr=null;
      if(!(token2.equals("") || token3.equals("")))
      { 
        // The first token replaces the office code passed in, and year and number are stored as
        // Strings here, unlike the Integers in the two-token branch.
        cuo_cod = token1;
        reg_yer = token2;
        reg_nbr = token3;
        DataSet gen = criteria.seg("GEN");
        DataSet reg = gen.seg("REG");
        reg.add("YEA").tryToSetContent(reg_yer);
        reg.add("NBR").tryToSetContent(reg_nbr);
        DataSet ide = criteria.seg("IDE");
        DataSet cuo = ide.seg("CUO");
        cuo.add("COD");
        cuo.de("COD").tryToSetContent(cuo_cod);
      }
      }
    }
    
    return criteria;
  }
  
     /**
      * Builds the totals map from numbered sub-documents. Each key is TPT, plus "//" and SLN when
      * SLN is set. Count and weight are summed per key, and distinct package codes are collected.
      * The KernelEvent argument is not read in this method.
      */
     public static Map getListOfBLs(KNumberedSubDataSet sds_itm, KernelEvent e)
  {
    Map bills = new HashMap();
    KNumberedSubDocument itm = null;
    for(int i=0;i < sds_itm.countDocuments();i++)
    {
      // Sub-documents are addressed from 1, so index i reads document i+1.
      itm = sds_itm.at(i+1);
      String billRef = itm.ds("normal").ds("LNK").de("TPT").getString("");
      String billRefSubLine = itm.ds("normal").ds("LNK").de("SLN").getString("");
      if(!billRefSubLine.equals(""))
        billRef = billRef + BOLLINE_REF + billRefSubLine;
      double pck = itm.ds("PCK").de("NBR").getDouble(-1);
      
      double grs = itm.ds("VIT").ds("WGT").de("GRS").getDouble(-1);
      // A row is skipped when its reference is empty or when count or weight reads as the -1
      // default, which covers a missing value and also a literal -1.
      boolean emptyRef = "".equals(billRef) || pck == -1 || grs == -1;

      if(bills.containsKey(billRef) && !emptyRef)
      {
        Object[] billInfo = (Object[]) bills.get(billRef);
        // Sums go through BigDecimal built from the field text, so 0.1 plus 0.2 totals exactly 0.3
        // rather than picking up binary rounding; empty content counts as 0.
        double oldPck = new BigDecimal(billInfo[0].toString()).doubleValue();
        double oldGrs = new BigDecimal(billInfo[1].toString()).doubleValue();
        String pck_s = itm.ds("PCK").de("NBR").getContent() != null && !itm.ds("PCK").de("NBR").getContent().equals("") ? itm.ds("PCK").de("NBR").getContent().toString() : "0";
        billInfo[0] = new Double(new BigDecimal( new Double(oldPck).toString()).add(new BigDecimal(pck_s)).doubleValue());
        String grs_s = itm.ds("VIT").ds("WGT").de("GRS").getContent() != null && !itm.ds("VIT").ds("WGT").de("GRS").getContent().equals("") ? itm.ds("VIT").ds("WGT").de("GRS").getContent().toString() : "0";
        billInfo[1] = new Double(new BigDecimal( new Double(oldGrs).toString()).add(new BigDecimal(grs_s)).doubleValue());
        ArrayList pckList = (ArrayList) billInfo[2];
        String pckCode = itm.ds("PCK").ds("TYP").de("COD").getString("");
        // Package codes are kept without duplicates in first-seen order.
        if(!pckList.contains(pckCode))
          pckList.add(pckCode);
      }

      else
      {
        if(!emptyRef)
        {
          Object[] billInfo = new Object[4];
          String pck_s = itm.ds("PCK").de("NBR").getContent() != null && !itm.ds("PCK").de("NBR").getContent().equals("") ? itm.ds("PCK").de("NBR").getContent().toString() : "0";
          billInfo[0] = new Double(new BigDecimal(0).add(new BigDecimal(pck_s)).doubleValue());
          String grs_s = itm.ds("VIT").ds("WGT").de("GRS").getContent() != null && !itm.ds("VIT").ds("WGT").de("GRS").getContent().equals("") ? itm.ds("VIT").ds("WGT").de("GRS").getContent().toString() : "0";
          billInfo[1] = new Double(new BigDecimal(0).add(new BigDecimal(grs_s)).doubleValue());
          ArrayList pckList = new ArrayList();
          String pckCode = itm.ds("PCK").ds("TYP").de("COD").getString("");
          pckList.add(pckCode);
          billInfo[2] = pckList;
          billInfo[3] = billRefSubLine;
          // An empty package code raises a rule error on that field only when the reference is
          // first seen; the entry is still added.
          if("".equals(pckCode))
            Rule.error(itm.ds("PCK").ds("TYP").de("COD"),lng("Package code cannot be empty when using manifest"),KernelEventConstants.DATA_CHANGED);
          bills.put(billRef,billInfo);        
        }
      }


    }
    return bills;
  }
     
     /**
      * Same totals as getListOfBLs, but it walks the positional elements of the DataSet at index 0
      * instead of the numbered sub-documents, so it yields the same map shape for compareMaps.
      */
     public static Map getListOfBLsFromDB(KNumberedSubDataSet sds_itm, KernelEvent e)
  {
    Map bills = new HashMap();
    DataSet itm = null;
    DataSet itmAll = sds_itm.getDataSetAt(0);
    Enumeration elements = itmAll.elementsPos() ;
    while ( elements.hasMoreElements() )
    {
      itm = (DataSet) elements.nextElement();
      String billRef = itm.ds("normal").ds("LNK").de("TPT").getString("");
      String billRefSubLine = itm.ds("normal").ds("LNK").de("SLN").getString("");
      if(!billRefSubLine.equals(""))
        billRef = billRef + BOLLINE_REF + billRefSubLine;
      double pck = itm.ds("PCK").de("NBR").getDouble(-1);

      double grs = itm.ds("VIT").ds("WGT").de("GRS").getDouble(-1);
      boolean emptyRef = "".equals(billRef) || pck == -1 || grs == -1;

      if(bills.containsKey(billRef) && !emptyRef)
      {
        Object[] billInfo = (Object[]) bills.get(billRef);
        double oldPck = new BigDecimal(billInfo[0].toString()).doubleValue();
        double oldGrs = new BigDecimal(billInfo[1].toString()).doubleValue();
        String pck_s = itm.ds("PCK").de("NBR").getContent() != null && !itm.ds("PCK").de("NBR").getContent().equals("") ? itm.ds("PCK").de("NBR").getContent().toString() : "0";
        billInfo[0] = new Double(new BigDecimal( new Double(oldPck).toString()).add(new BigDecimal(pck_s)).doubleValue());
        String grs_s = itm.ds("VIT").ds("WGT").de("GRS").getContent() != null && !itm.ds("VIT").ds("WGT").de("GRS").getContent().equals("") ? itm.ds("VIT").ds("WGT").de("GRS").getContent().toString() : "0";
        billInfo[1] = new Double(new BigDecimal( new Double(oldGrs).toString()).add(new BigDecimal(grs_s)).doubleValue());
        ArrayList pckList = (ArrayList) billInfo[2];
        String pckCode = itm.ds("PCK").ds("TYP").de("COD").getString("");
        if(!pckList.contains(pckCode))
          pckList.add(pckCode);
      }

      else
      {
        if(!emptyRef)
        {
          Object[] billInfo = new Object[4];
          String pck_s = itm.ds("PCK").de("NBR").getContent() != null && !itm.ds("PCK").de("NBR").getContent().equals("") ? itm.ds("PCK").de("NBR").getContent().toString() : "0";
          billInfo[0] = new Double(new BigDecimal(0).add(new BigDecimal(pck_s)).doubleValue());
          String grs_s = itm.ds("VIT").ds("WGT").de("GRS").getContent() != null && !itm.ds("VIT").ds("WGT").de("GRS").getContent().equals("") ? itm.ds("VIT").ds("WGT").de("GRS").getContent().toString() : "0";
          billInfo[1] = new Double(new BigDecimal(0).add(new BigDecimal(grs_s)).doubleValue());
          ArrayList pckList = new ArrayList();
          String pckCode = itm.ds("PCK").ds("TYP").de("COD").getString("");
          pckList.add(pckCode);
          billInfo[2] = pckList;
          billInfo[3] = billRefSubLine;
          if("".equals(pckCode))
            Rule.error(itm.ds("PCK").ds("TYP").de("COD"),lng("Package code cannot be empty when using manifest"),KernelEventConstants.DATA_CHANGED);
          bills.put(billRef,billInfo);
        }
      }


    }
    return bills;
  }
     
    /**
     * True only when the trimmed code is exactly "ar"; null gives false.
     */
    public static boolean lngDBAvailable(String lngCod)
  {
    if(lngCod == null)
      return false;
    if(lngCod.trim().equals("ar"))
      return true;
    return false;
  }
  
  /**
   * Formats with the given pattern, then drops every ',' character, e.g. 1234.5 with "#,##0.00"
   * gives "1234.50".
   */
  public static String formatDoubleToString(double d,DecimalFormat formatter)
  {
    String formattedDoubleString="";

   formattedDoubleString=formatter.format(d);

    char[] inputArray = formattedDoubleString.toCharArray();
    StringBuffer buffer = new StringBuffer();

    for(int i=0;i < inputArray.length;i++)
    {
      if(inputArray[i] != ',')
        buffer.append(inputArray[i]);
    }

    return buffer.toString();
  }
  
  /**
   * Same stripping as formatDoubleToString, then parsed back, so the formatter's rounding applies:
   * 1234.567 with "#,##0.00" returns 1234.57.
   */
  public static double formatDouble(double d,DecimalFormat formatter)
  {
    String formattedDoubleString="";
    double formattedDouble;

   formattedDoubleString=formatter.format(d);

    char[] inputArray = formattedDoubleString.toCharArray();
    StringBuffer buffer = new StringBuffer();

    for(int i=0;i < inputArray.length;i++)
    {
      if(inputArray[i] != ',')
        buffer.append(inputArray[i]);
    }

    formattedDouble = new Double(buffer.toString()).doubleValue();
    return formattedDouble;
  }


  /**
   * Undoes setRefNbr: a value starting with '#' loses every space, so "#  12" becomes "#12"; null,
   * empty or other values come back unchanged.
   */
  public static String getRefNbr(String str)
  { 
    if ( str == null || str.equals("") )
    {
      return str;
    }
    
    char[] inputArray = str.toCharArray();
    StringBuffer buffer = new StringBuffer();

    if( inputArray[0] != '#' )
    {
      return str;
    }

    for(int i=0;i < inputArray.length;i++)
    {
      if(inputArray[i] != ' ')
        buffer.append(inputArray[i]);
    }
    return new String(buffer);

  }

  /**
   * An empty string leaves the field untouched; any other text must parse as an int or the parse
   * exception propagates.
   */
  public static void setIntField(DataField df, String str)
  {
    int value;
    if(!"".equals(str))
    {
      value = Integer.parseInt(str);
      df.tryToSetContent(value);
    }
  }

  /**
   * Same contract as setIntField, with the value stored as a Double.
   */
  public static void setDoubleField(DataField df, String str)
  {
    Double value;
    if(!"".equals(str))
    {
      value = new Double(str);
      df.tryToSetContent(value);
    }
    
  }
  
  /**
   * Engine date text is yyyyMMdd in the default zone; null gives an empty string rather than null.
   */
  public static String dateToEngine(java.util.Date d)
  {
    String dte=null;
    DateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    if(d!=null)
    {  
      dte=formatter.format(d);
      return dte;
    }
    else
      return "";
  }

  /**
   * Passes the DateValue to DateFormat.format as an Object, with the same yyyyMMdd output and the
   * same empty string for null.
   */
  public static String dateToEngine(DateValue d)
  {
    String dte=null;
    DateFormat formatter = new SimpleDateFormat("yyyyMMdd");

    if(d!=null)
    {  
      dte=formatter.format(d);
      return dte;
    }
    else
      return "";
  }
  
   /**
    * Keeps only hour and minute on a 24-hour clock; null gives an empty string.
    */
   public static String timeToEngine(java.util.Date d)
  {
    String time=null;
    DateFormat formatter = new SimpleDateFormat("HH:mm");

    if(d!=null)
    {  
      time=formatter.format(d);
      return time;
    }
    else
      return "";
  }
  
   /**
    * An empty string or unparseable text gives null; a parsed time falls on the epoch day, since
    * the pattern carries no date.
    */
   public static java.util.Date timeFromEngine(String tim)
  {
    java.util.Date d;
    if("".equals(tim))
      return null;
    DateFormat formatter = new SimpleDateFormat("HH:mm");    
    try
    {
      d = formatter.parse(tim);
    }
    catch(ParseException exc)
    {
      return null;
    }
    return d;
  }
  
  /**
   * Current day at midnight, because the dd.MM.yyyy pattern drops the time when the value is
   * formatted and parsed back.
   */
  public static Date getUTCDate()
  {
    return getUTCDate("dd.MM.yyyy");
  }
   
    /**
     * Cuts the given date to midnight of its day through a yyyyMMdd round trip in the default
     * zone.
     */
    public static Date getUTCDateFromEngine(final Date date) {
        Date d = date;
        SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyyMMdd");
        String strServerDate = formatter.format(d);
        formatter.setTimeZone(TimeZone.getDefault());
        try {
            d = formatter.parse(strServerDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return d;
    }

    /**
     * Cuts the given date to midnight of its day; setting the default zone keeps format and parse
     * in the same zone, so only the time of day is lost.
     */
    public static Date getUTCDate(final Date date)
  {
    Date d=date;
    SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd.MM.yyyy");
    String strServerDate = formatter.format(d);
    formatter.setTimeZone(TimeZone.getDefault());
    try
    {
      d = formatter.parse(strServerDate);
    }
    catch (ParseException ex)
    {
      ex.printStackTrace();
    }

    return d;
  }
  
  /**
   * Formats in the default zone and then parses the same wall-clock text as GMT+0, so the instant
   * moves by the zone's offset: in a UTC+2 zone, 14:00 local becomes 14:00 GMT, i.e. 16:00 local.
   */
  public static Date getUTCDateAndTime(final Date date)
  {
    Date d = date;
    SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd.MM.yyyy HH.mm.ss SSS");
    String strServerDate = formatter.format(d);
    formatter.setTimeZone(TimeZone.getTimeZone(GMT0));
    try
    {
      d = formatter.parse(strServerDate);
    }
    catch (ParseException ex)
    {
      ex.printStackTrace();
    }

    return d;
  }
  
  /**
   * Zone ID used by getUTCDateAndTime for its parse step.
   */
  public final static String GMT0 = "GMT+0";

  /**
   * Current time with every field the pattern omits reset by a format-then-parse round trip;
   * "dd.MM.yyyy HH" keeps the hour and zeroes minutes and seconds.
   */
  public static Date getDate(final String pattern)
  {
    Date serverDate;
    SimpleDateFormat formatter = new java.text.SimpleDateFormat(pattern);
    //Current Server Date
    Calendar cal = Calendar.getInstance();
    serverDate = cal.getTime();
    String strServerDate = formatter.format(serverDate);
    try
    {
      serverDate = formatter.parse(strServerDate);
    }
    catch (ParseException ex)
    {
      ex.printStackTrace();
    }

    return serverDate;
  }
  
  /**
   * Same as getDate with the fixed pattern dd.MM.yyyy, i.e. today at midnight in the default zone.
   */
  public static Date getDate()
  {
    Date serverDate;
    SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd.MM.yyyy");
    //Current Server Date
    Calendar cal = Calendar.getInstance();
    serverDate = cal.getTime();
    String strServerDate = formatter.format(serverDate);
    try
    {
      serverDate = formatter.parse(strServerDate);
    }
    catch (ParseException ex)
    {
      ex.printStackTrace();
    }

    return serverDate;
  }

  /**
   * Both steps use the default zone, so the result matches getDate(pattern).
   */
  public static Date getUTCDate(final String pattern)
  {
    Date serverDate;
    SimpleDateFormat formatter = new java.text.SimpleDateFormat(pattern);
    //Current Server Date
    Calendar cal = Calendar.getInstance();
    serverDate = cal.getTime();
    String strServerDate = formatter.format(serverDate);
    formatter.setTimeZone(TimeZone.getDefault());
    try
    {
      serverDate = formatter.parse(strServerDate);
    }
    catch (ParseException ex)
    {
      ex.printStackTrace();
    }
    return serverDate;
  }
  
  /**
   * Null gives null; otherwise the date is cut to midnight of its day in the default zone.
   */
  public static Date getServerTZDate(Date utcDates)
  {
    String pattern = "dd.MM.yyyy";
    if(utcDates == null) return null;
    SimpleDateFormat formatter = new java.text.SimpleDateFormat(pattern);
    formatter.setTimeZone(TimeZone.getDefault());

    String s = formatter.format(utcDates);
    formatter.setTimeZone(TimeZone.getDefault());
    try
    {
      utcDates = formatter.parse(s);
    }
    catch (ParseException ex)
    {
      ex.printStackTrace();
    }
    return utcDates;
  }
  
  /**
   * An empty string or unparseable text gives null; the result is midnight in the default zone.
   */
  public static java.util.Date dateFromEngine(String dte)
  {
    java.util.Date d;
    if("".equals(dte))
      return null;
    DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    try
    {
      d = formatter.parse(dte);
    }
    catch(ParseException exc)
    {
      return null;
    }
    return d;
  }

    /**
     * Behaves the same as dateFromEngine: yyyyMMdd parsed in the default zone, with null for empty
     * or unparseable text.
     */
    public static java.util.Date dateFromEngineServerTZ(final String dte) {
        java.util.Date d;
        if ("".equals(dte)) {
            return null;
        }
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        try {
            d = formatter.parse(dte);
        } catch (ParseException exc) {
            return null;
        }
        return d;
    }

  /**
   * Pads a '#' reference with spaces right after the '#' up to length, so "#12" with length 5
   * gives "#  12"; other strings and those already long enough are returned unchanged.
   */
  public static String setRefNbr(String str_in, int length)
  {
    String str_out=null;

    if(!str_in.startsWith("#"))
    {
      return str_in;
    }
    if(str_in.length()>=length)
      return str_in;
    StringBuffer buffer = new StringBuffer(str_in);
    // Stops once the length equals length; the check above ensures the buffer starts shorter.
    while(buffer.length() != length)
    {
      buffer.insert(1," ");
    }
    str_out = buffer.toString();
    return str_out;
  }

  /**
   * Strips commas from the input, parses it, and reformats it with the client's currency pattern.
   * Text that is not a number after stripping makes the Double constructor throw.
   */
  public static String formatDouble(String str_in)
  {
    String str_out=null;

    char[] inputArray = str_in.toCharArray();
    StringBuffer buffer = new StringBuffer();
    for(int i=0;i < inputArray.length;i++)
    {
      if(inputArray[i] != ',')
        buffer.append(inputArray[i]);
    }
    double d = new Double(buffer.toString()).doubleValue();

    // Without the client property the fallback is converted character by character to "###0.00",
    // so "1,234.5" becomes "1234.50".
    String pattern =Document.getClientProperty("AW.CurrencyFormat");
    if(pattern==null)
    {
       pattern = "@#,,##0..00"; 
    }
    // ".." stands for the decimal separator; single ',' and '@' are dropped
    inputArray = pattern.toCharArray();
    buffer = new StringBuffer();
    for(int i=0;i<inputArray.length;i++)
    {
      if(inputArray[i]=='.' && inputArray[i+1]=='.')
      {
        buffer.append(inputArray[i+1]);
        i++;
      }
      else if(inputArray[i]==',' || inputArray[i]=='@')
      {
        continue;
      }
      else
    	  buffer.append(inputArray[i]);
    }
    
    DecimalFormat formatter = new DecimalFormat(buffer.toString()); 
    str_out = formatter.format(d);

    return str_out;
  }

  /**
   * Right-aligns str2 after str1 by inserting spaces: "AB", "12" and 6 give "AB  12"; when the two
   * strings already reach the length they are just joined.
   */
  public static String getModel(String str1,String str2,int lengthRequired)
  {
    String str_out=null;
    if((str1.length() + str2.length())>=lengthRequired)
    {
      return str1 + str2;
    }
    StringBuffer buffer = new StringBuffer(str1);
    while((buffer.length() + str2.length()) < lengthRequired)
    {
      buffer.append(" ");
    }
    str_out =buffer.toString() + str2;
     return str_out;
  }
  
  /**
   * True when the working date lies within begin and end, both bounds inclusive; a null end leaves
   * the range open.
   */
  public static boolean checkValidity(Date workingDate,Date beginValidity,Date endValidity)
  {
    DateFormat formatter = new SimpleDateFormat ("dd/MM/yyyy HH:mm");
	Date formattedEndValidity = null;
	Date formattedWorkingDate,formattedBeginValidity;
	try
	{
		// The round trip through the pattern drops seconds and milliseconds, so all three dates
		// are compared to the minute.
		formattedWorkingDate = formatter.parse(formatter.format(workingDate));
		formattedBeginValidity = formatter.parse(formatter.format(beginValidity));
		if(endValidity != null)
			formattedEndValidity = formatter.parse(formatter.format(endValidity));
	}
	catch(Exception exc)
	{
		// Any failure here, such as a null working or begin date reaching format, counts as not
		// valid.
		return false;
	}
	if(formattedWorkingDate.before(formattedBeginValidity))
		return false;
	if(formattedEndValidity != null && formattedWorkingDate.after(formattedEndValidity))
		return false;
	return true;
  }
  
  /**
   * Drops every ',' from s; a null s throws.
   */
  public static String removeCommas(String s)
  {
	  StringBuffer buffer = new StringBuffer();
	  char[] charArray = s.toCharArray();
	  for(int i=0;i<charArray.length;i++)
	  {
		  if(charArray[i]!=',')
			  buffer.append(charArray[i]);
	  }
	  return buffer.toString();
  }
  
  /**
   * Plain lookup in the un.asygate bundle, with none of the capitalization done by the
   * two-argument lng.
   */
  private static String lng(String property)
  {	  
	  return IntlObj.createMessage("un.asygate",property);
  }
  
  
  /**
   * Cuts d to the formatter's decimal places without rounding. Patterns with no '.' and values
   * whose plain text has no '.' fall back to formatter rounding with commas stripped.
   */
  public static double formatDoubleAndTruncate(double d,DecimalFormat formatter)
	{
	  String pattern = formatter.toPattern();
	  int pos = pattern.lastIndexOf(".");
	  if(pos == -1)
		  return new Double(removeCommas(formatter.format(d)));
	  // The decimal count is every character after the last '.' in the pattern: "#,##0.00" gives
	  // 2.
	  int nbrDp = pattern.length() - pos - 1;
	  // Going through BigDecimal avoids exponent text: 1.0E-5 becomes "0.000010", so the digits
	  // after the point can be cut directly.
	  String plainValue = new BigDecimal("" + d).toPlainString();
	  pos = plainValue.indexOf(".");
	  if(pos == -1)
		  return new Double(removeCommas(formatter.format(d)));
	  String partToTruncate = plainValue.substring(pos+1);
	  String truncatedPart;
	  // With 2 places, 12.349 keeps "34" and returns 12.34, where formatDouble would round to
	  // 12.35; shorter fractions are kept as they are.
	  if(partToTruncate.length()>nbrDp)
		  truncatedPart = partToTruncate.substring(0,nbrDp);
	  else
		  truncatedPart = partToTruncate;
	  String formattedDoubleString = plainValue.substring(0,pos+1) + truncatedPart;
	  return new BigDecimal(formattedDoubleString).doubleValue();
	}
  
  public static DataSet findLine(KNumberedSubDataSet sds_Lin, int line)
  {
    DataSet itmAll = sds_Lin.getDataSetAt(0);
    if (itmAll.elementsPos().hasMoreElements())
    {
      for(Enumeration elements = itmAll.elementsPos();elements.hasMoreElements();)
      {
        DataSet lineItm = (DataSet) elements.nextElement();
        if(lineItm.ds("keys").de("RNK").getInt(0) == line)
          return lineItm;
      }
    }
    else
    {
      for(Enumeration elements = sds_Lin.getAllElements();elements.hasMoreElements();)
      {
        DataSet lineItm = (DataSet) elements.nextElement();
        if(lineItm.ds("keys").de("RNK").getInt(0) == line)
          return lineItm;
      }
    }
    return null;  
  }
  
  /**
   * This method will return the internationalized value, with the first letter
   * of each word capitalized except for the words in PREPOSITIONS.
   */
  public static String lng(final String module, final String property)
  {
		final String translatedProperty = IntlObj.createMessage(module,property);
		return capitalizeFirstLetters(translatedProperty);
	}

	/**
	 * Compared case-insensitively against whole space-separated words.
	 */
	private static String[] PREPOSITIONS =
			{ "for", "to", "from", "the", "in", "on", "at", "and", "of" };

	/**
	 * This will capitalize all the words except those declared in PREPOSITIONS,
	 * which are put in lower case.
	 */
	public static String capitalizeFirstLetters(final String s)
	{
		if(s == null)
			return "";

		// The third argument returns the spaces as tokens too, so runs of spaces survive; space
		// tokens pass through unchanged because upper-casing a space leaves it as is.
		final StringTokenizer st = new StringTokenizer(s, " ", true);
		final StringBuilder sb = new StringBuilder();

		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			if(shouldBeCapitalized(token))
			{
				// Only the first character is raised and the rest keeps its case; "THE END OF day"
				// gives "the END of Day".
				token =
						String.format("%s%s",
								Character.toUpperCase(token.charAt(0)),
								token.substring(1));
				sb.append(token);
			}
			else
			{
				// Listed words are forced to lower case even as the first word.
				sb.append(token.toLowerCase());
			}
		}
		return sb.toString();
	}

	/**
	 * False only for words in PREPOSITIONS; every other token, including spaces, is treated as
	 * capitalizable.
	 */
	private static boolean shouldBeCapitalized(final String s)
	{
		for(final String prep : PREPOSITIONS)
		{
			if(prep.equalsIgnoreCase(s))
			{
				return false;
			}
		}
		return true;
	}
}
