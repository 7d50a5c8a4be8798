/*
 * Exercises AWUtil's static helpers on data trees built in memory: per-reference package and
 * weight totals from document lines and from loaded rows, comparing, inverting and grouping those
 * maps, manifest decoding, number and reference formatting, engine date text, field setting, line
 * lookup and labels. item and items build one five-row fixture, and assertBills checks the totals
 * from either source.
 */
package un.kernel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.util.calendar.DateValue;

class AWUtilTest {

  /**
   * Fills one row: TPT and SLN under normal/LNK, the package count and code under PCK, and the
   * gross weight under VIT/WGT. Counts and weights may be strings or Doubles.
   */
  static void item(DataSet itm, String tpt, String sln, Object pck, String cod, Object grs) {
    DataSet lnk = itm.seg("normal").seg("LNK");
    lnk.add("TPT").tryToSetContent(tpt);
    lnk.add("SLN").tryToSetContent(sln);
    itm.seg("PCK").add("NBR").tryToSetContent(pck);
    itm.seg("PCK").seg("TYP").add("COD").tryToSetContent(cod);
    itm.seg("VIT").seg("WGT").add("GRS").tryToSetContent(grs);
  }

  /**
   * Rows 0 to 2 share TPT BL1. Row 3 has SLN 7 and an empty code. Row 4 has no TPT.
   */
  static void items(DataSet[] rows) {
    item(rows[0], "BL1", "", "10", "BX", "100.5");
    item(rows[1], "BL1", "", new Double(5), "PL", new Double(50.25));
    item(rows[2], "BL1", "", "1", "BX", "1");
    item(rows[3], "BL2", "7", "2", "", "3");
    item(rows[4], "", "", "4", "BX", "4");
  }

  /**
   * BL1 totals 10 + 5 + 1 = 16 packages and 100.5 + 50.25 + 1 = 151.75 weight, with codes BX and
   * PL. Row 3 is keyed BL2//7, with its SLN in slot 3. The row without a TPT is left out, and the
   * empty code is reported on its COD field.
   */
  static void assertBills(Map bills, DataSet emptyCodeRow) {
    assertEquals(2, bills.size());
    Object[] bl1 = (Object[]) bills.get("BL1");
    assertEquals(16.0, bl1[0]);
    assertEquals(151.75, bl1[1]);
    assertEquals(Arrays.asList("BX", "PL"), bl1[2]);
    Object[] bl2 = (Object[]) bills.get("BL2//7");
    assertEquals("7", bl2[3]);
    assertEquals("Package code cannot be empty when using manifest",
        emptyCodeRow.ds("PCK").ds("TYP").de("COD").getError());
  }

  @Test
  void billsOfLadingAreSummedPerReference() {
    KNumberedSubDataSet lines = new KNumberedSubDataSet();
    DataSet[] docs = new DataSet[5];
    for (int i = 0; i < 5; i++)
      docs[i] = lines.addDocument();
    items(docs);
    assertBills(AWUtil.getListOfBLs(lines, null), docs[3]);

    KNumberedSubDataSet loaded = new KNumberedSubDataSet();
    DataSet[] rows = new DataSet[5];
    for (int i = 0; i < 5; i++)
      rows[i] = loaded.getDataSetAt(0).seg("row" + i);
    items(rows);
    assertBills(AWUtil.getListOfBLsFromDB(loaded, null), rows[3]);
  }

  static Object[] bill(double pck, double grs, String sln) {
    return new Object[] { new Double(pck), new Double(grs), Arrays.asList("BX"), sln };
  }

  @Test
  void billMapsAreComparedInvertedAndGrouped() {
    Map before = new HashMap();
    before.put("A", bill(1, 10, ""));
    before.put("B", bill(2, 20, ""));
    before.put("C", bill(3, 30, ""));
    Map after = new HashMap();
    after.put("A", bill(1, 10, ""));
    after.put("B", bill(5, 25, ""));
    after.put("D", bill(4, 40, ""));

    // A is unchanged and left out. B becomes 5 − 2 = 3 packages and 25 − 20 = 5 weight. C,
    // removed, is negated to −30. D, added, is the very array from after.
    Map diff = AWUtil.compareMaps(before, after);
    assertEquals(3, diff.size());
    assertEquals(3.0, ((Object[]) diff.get("B"))[0]);
    assertEquals(5.0, ((Object[]) diff.get("B"))[1]);
    assertEquals(-30.0, ((Object[]) diff.get("C"))[1]);
    assertSame(after.get("D"), diff.get("D"));

    // Only added keys (TRUE) and removed keys (FALSE) are kept; A and B, present in both maps, are
    // not.
    Map res = AWUtil.compareMapsForRes(before, after);
    assertEquals(Boolean.TRUE, res.get("D"));
    assertEquals(Boolean.FALSE, res.get("C"));
    assertEquals(2, res.size());

    Object[] inverse = (Object[]) AWUtil.getInverseMap(before).get("B");
    assertEquals(-2.0, inverse[0]);
    assertEquals(-20.0, inverse[1]);

    Map lines = new HashMap();
    lines.put("BL9//1", bill(1, 10, "1"));
    lines.put("BL9//2", bill(2, 20, "2"));
    lines.put("BL8", bill(3, 30, ""));
    // Keys containing // are grouped by the part before it, so BL9//1 and BL9//2 merge into one
    // BL9 entry listing both lines and both SLNs. BL8, which has no //, is not in the result.
    Map grouped = AWUtil.getLinesGroupedMap(lines);
    assertEquals(1, grouped.size());
    Object[] bl9 = (Object[]) grouped.get("BL9");
    assertEquals(2, ((List) bl9[0]).size());
    assertTrue(((List) bl9[3]).containsAll(Arrays.asList("1", "2")));
  }

  @Test
  void manifestReferencesAreDecodedInTheirThreeForms() throws Exception {
    // The second argument supplies the office code when the text has none. Year and number become
    // Integers in the two-part form, but stay text when an office leads.
    DataSet byVoyage = AWUtil.decodeManifest("V12 03/04/2026", "CUO1");
    assertEquals("V12", byVoyage.ds("IDE").de("VOY").getContent());
    assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("03/04/2026"),
        byVoyage.ds("IDE").de("DAT").getContent());
    assertEquals("CUO1", byVoyage.ds("IDE").ds("CUO").de("COD").getContent());

    DataSet byYear = AWUtil.decodeManifest("2026 45", "CUO1");
    assertEquals(2026, byYear.ds("GEN").ds("REG").de("YEA").getContent());
    assertEquals(45, byYear.ds("GEN").ds("REG").de("NBR").getContent());
    assertEquals("CUO1", byYear.ds("IDE").ds("CUO").de("COD").getContent());

    DataSet byOffice = AWUtil.decodeManifest("CUO2 2026 46", "CUO1");
    assertEquals("2026", byOffice.ds("GEN").ds("REG").de("YEA").getContent());
    assertEquals("CUO2", byOffice.ds("IDE").ds("CUO").de("COD").getContent());

    DataSet bad = AWUtil.decodeManifest("ABC DEF", "CUO1");
    assertFalse(bad.elementsPos().hasMoreElements());
  }

  @Test
  void numbersAndReferencesAreFormatted() {
    // Grouping commas are dropped. AW.CurrencyFormat changes the pattern, here giving 1234.5, and
    // it is cleared in finally so later calls see the default.
    assertEquals("1234.50", AWUtil.formatDouble("1,234.5"));
    System.setProperty("AW.CurrencyFormat", "0..0");
    try {
      assertEquals("1234.5", AWUtil.formatDouble("1,234.46"));
    } finally {
      System.clearProperty("AW.CurrencyFormat");
    }
    // 1.239 is cut to 1.23 rather than rounded, yet 1.6 under pattern 0 gives 2.0. formatDouble
    // rounds 1234.567 to 1234.57.
    assertEquals(1.23, AWUtil.formatDoubleAndTruncate(1.239, new DecimalFormat("0.00")));
    assertEquals(2.0, AWUtil.formatDoubleAndTruncate(1.6, new DecimalFormat("0")));
    assertEquals(1234.57, AWUtil.formatDouble(1234.567, new DecimalFormat("#,##0.00")));

    // Only a value starting with # is padded, after the #, to the width. getModel pads between its
    // two parts to the width, or simply joins them when the width is too small.
    assertEquals("#   12", AWUtil.setRefNbr("#12", 6));
    assertEquals("12", AWUtil.setRefNbr("12", 6));
    assertEquals("#12", AWUtil.getRefNbr("#   12"));
    assertEquals("1 2", AWUtil.getRefNbr("1 2"));
    assertEquals("AB  CD", AWUtil.getModel("AB", "CD", 6));
    assertEquals("ABCD", AWUtil.getModel("AB", "CD", 3));
  }

  @Test
  void engineDatesAndValidityAreConverted() throws Exception {
    Date date = new SimpleDateFormat("yyyyMMdd HH:mm").parse("20260203 14:05");
    // Engine text is yyyyMMdd for dates and HH:mm for times. A null gives an empty string, and
    // empty or unparsable text gives null.
    assertEquals("20260203", AWUtil.dateToEngine(date));
    assertEquals("20260203", AWUtil.dateToEngine(new DateValue(date.getTime())));
    assertEquals("", AWUtil.dateToEngine((Date) null));
    assertEquals("14:05", AWUtil.timeToEngine(date));
    assertEquals("", AWUtil.timeToEngine(null));
    assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20260203"), AWUtil.dateFromEngine("20260203"));
    assertNull(AWUtil.dateFromEngine(""));
    assertNull(AWUtil.dateFromEngine("x"));
    assertEquals(new SimpleDateFormat("HH:mm").parse("14:05"), AWUtil.timeFromEngine("14:05"));
    assertNull(AWUtil.timeFromEngine(""));

    // The dates are one day (86400000 ms) apart. The checked date must follow the start and, when
    // an end is given, precede it; a null end leaves the range open.
    Date before = new Date(date.getTime() - 86400000L);
    Date after = new Date(date.getTime() + 86400000L);
    assertTrue(AWUtil.checkValidity(date, before, null));
    assertTrue(AWUtil.checkValidity(date, before, after));
    assertFalse(AWUtil.checkValidity(before, date, null));
    assertFalse(AWUtil.checkValidity(after, before, date));
  }

  @Test
  void fieldsAndLinesAreSetAndFound() {
    DataField field = new DataField();
    AWUtil.setIntField(field, "12");
    assertEquals(12, field.getContent());
    AWUtil.setIntField(field, "");
    assertEquals(12, field.getContent());
    AWUtil.setDoubleField(field, "2.5");
    assertEquals(2.5, field.getContent());

    KNumberedSubDataSet lines = new KNumberedSubDataSet();
    for (int i = 1; i <= 3; i++)
      lines.addDocument().seg("keys").add("RNK").tryToSetContent(i);
    assertSame(lines.at(2), AWUtil.findLine(lines, 2));
    assertNull(AWUtil.findLine(lines, 4));
    // A loaded row with RNK 2 is returned in place of the numbered line of that rank.
    DataSet loaded = lines.getDataSetAt(0).seg("r");
    loaded.seg("keys").add("RNK").tryToSetContent(2);
    assertSame(loaded, AWUtil.findLine(lines, 2));
  }

  @Test
  void labelsAreCapitalisedAndArabicHasItsDatabase() {
    // Small words such as the, of and for stay lower case. lngDBAvailable is true for ar after
    // trimming, and false for en or null.
    assertEquals("the Rule of Law for Customs", AWUtil.lng("un.asygate", "the rule of law for customs"));
    assertEquals("", AWUtil.capitalizeFirstLetters(null));
    assertTrue(AWUtil.lngDBAvailable(" ar "));
    assertFalse(AWUtil.lngDBAvailable("en"));
    assertFalse(AWUtil.lngDBAvailable(null));
  }
}
