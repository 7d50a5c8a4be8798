/*
 * Supplies the callbacks that the rule parsers invoke. The numeric helpers give real Math results,
 * most other rule functions return a fixed 0.0, and variable reads and writes go through a shared
 * map. Variables live in the static symtab keyed by their integer code, so every instance and both
 * typed setters write into one table, and the last write for a code wins whatever its type. Each
 * setter first looks the code up in tokenList to decide whether the write is allowed, so the list
 * given to the constructor must be sorted and in place before any setter runs.
 */
package un.kernel.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;

import un.kernel.util.parser.ParserInterface;

public class DebugParserInterface
    implements ParserInterface, un.kernel.util.dynamicparser.ParserInterface,
	       RuleSyntaxClasses {
    
    /**
     * Maps Integer variable codes to String or Double values; because it is static, all instances
     * share it, and nothing here ever clears it.
     */
    protected static Hashtable       symtab = new Hashtable ();
    // keep a pointer to the current ruleslist
    protected static ArrayList    tokenList;


    /**
     * Stores the list into the static field, so creating another instance replaces the list that
     * every instance searches.
     */
    public DebugParserInterface (ArrayList tokenList) {
	super ();
	this.tokenList = tokenList;
    }
    
    
    // standard functions
    
    public Double roundInf (Double val) {
	// Rounds toward negative infinity, e.g. -1.5 becomes -2.0 and 1.5 becomes 1.0.
	return new Double (Math.floor (val.doubleValue ()));
    }
    public Double roundSup (Double val) {
	// Rounds toward positive infinity, e.g. -1.5 becomes -1.0 and 1.2 becomes 2.0.
	return new Double (Math.ceil (val.doubleValue ()));
    }
    public Double round (Double val1) {
	// Math.round yields a long rounded half up, which is widened back to a Double: 2.5 gives 3.0
	// and -2.5 gives -2.0.
	return new Double (Math.round (val1.doubleValue ()));
    }
    public Double min (Double val1,Double val2) {
	return new Double (Math.min (val1.doubleValue (),
				     val2.doubleValue ()));
    }
    public Double max (Double val1,Double val2) {
	return new Double (Math.max (val1.doubleValue (),
				     val2.doubleValue ()));
    }
    public Double abs (Double val1,Double val2) {
	return new Double (Math.abs (val1.doubleValue ()));
    }
    /**
     * Returns a fixed 0.0 whatever the arguments.
     */
    public Double julDate (Double val1,Double val2) {
	return new Double (0.0);
    }    

    public Double abs (Double p0) {
	return new Double (Math.abs (p0.doubleValue ())) ;}
    /**
     * From here through valStr, each rule function ignores its arguments and returns 0.0, so calls
     * to them change nothing and always read as zero.
     */
    public Double addAttDoc (String p0) {
	return new Double (0.0) ;}
    public Double askTax (String p0, String p1, Double p2, Double p3, Double p4) {
	return new Double (0.0) ;}
    public Double asktaxes (Double p0) {
	return new Double (0.0) ;}
    public Double curRate (String p0) {
	return new Double (0.0) ;}
    public Double delAllTax (Double p0) {
	return new Double (0.0) ;}
    public Double delAttDoc (String p0) {
	return new Double (0.0) ;}
    public Double delTax (String p0) {
	return new Double (0.0) ;}
    public Double displayErrStop (String p0) {
	return new Double (0.0) ;}
    public Double doTaric (String p0) {
	return new Double (0.0) ;}
    public Double doTax (String p0, String p1, Double p2, Double p3, Double p4) {
	return new Double (0.0) ;}
    public Double getLength (String p0) {
	return new Double (0.0) ;}
    public Double inListOr (String p0) {
	return new Double (0.0) ;}
    public Double inListAnd (String p0) {
	return new Double (0.0) ;}
    public Double inListBol (String p0) {
	return new Double (0.0) ;}
    public Double inListCom (String p0) {
	return new Double (0.0) ;}
    public Double inListCty (String p0) {
	return new Double (0.0) ;}
    public Double inListCtyPd (String p0) {
	return new Double (0.0) ;}
    public Double inListDec (String p0) {
	return new Double (0.0) ;}
    public Double inListFin (String p0) {
	return new Double (0.0) ;}
    public Double inListTar (String p0) {
	return new Double (0.0) ;}
    public Double julianDate (String p0) {
	return new Double (0.0) ;}
    public Double rate (String p0) {
	return new Double (0.0) ;}
    public Double rateCol (String p0, Double p1) {
	return new Double (0.0) ;}
    public Double relTax (String p0, String p1, Double p2, Double p3, Double p4) {
	return new Double (0.0) ;}
    public Double relTaxp (String p0, String p1, Double p2, Double p3, Double p4) {
	return new Double (0.0) ;}
    public Double setWrkDate (Double p0) {
	return new Double (0.0) ;}
    public Double sqr (Double p0) {
	return new Double (0.0) ;}
    public Double subStrFnd (String p0, String p1, Double p2, Double p3, Double p4) {
	return new Double (0.0) ;}
    public Double taxAmount (String p0) {
	return new Double (0.0) ;}
    public Double taxMP (Integer p0, String p1) {
	return new Double (0.0) ;}
    public Double taxRate (String p0) {
	return new Double (0.0) ;}
    public Double tbValue (String p0) {
	return new Double (0.0) ;}
    public Double updTax (String p0, String p1, Double p2, Double p3, Double p4) {
	return new Double (0.0) ;}
    public Double valStr (String p0) {
	return new Double (0.0) ;}


    /**
     * Returns null for a code never set, and throws ClassCastException if the code last received a
     * Double through setVarDValue.
     */
    public String getVarSValue (int iVar) {

	return (String)symtab.get (new Integer (iVar));
    }

    // returns 2 if the code belongs to a token that is not a variable,
    // 1 if the variable's mode is "0", otherwise stores the value and returns 0
    public int setVarSValue (int iVar,String val) {

	 // The code is searched as its decimal text, e.g. 12 as "12", and compared against the tokens
	 // with sortByCode.
	 String cs = String.valueOf (iVar);
	 // Collections.binarySearch needs tokenList sorted in the order sortByCode defines, or the
	 // position is undefined; a negative result means the code is not a known token, and the value
	 // is then stored.
	 int position = Collections.binarySearch (tokenList,
						  cs,
						  new RuleSyntaxClasses.sortByCode ());

	 if (position >= 0) {
	     Object oToken = tokenList.get (position);
	     // A variable whose mode is "0" rejects the write with 1, a variable of any other mode
	     // falls through to be stored, and a found token of any other class returns 2.
	     if (oToken instanceof RuleVariable) {
		 if (((RuleVariable)oToken).mode.equals ("0"))
		     return 1;
	     }
	     else
		 return 2;
	 }
	 // Storing boxes the code, so the same key serves getVarSValue and getVarDValue.
	 symtab.put (new Integer (iVar),val);
	 return 0;


    }
    
    /**
     * Mirrors getVarSValue: returns null if the code is unset, and throws ClassCastException if
     * the code holds a String.
     */
    public Double getVarDValue (int iVar) {

	return (Double)symtab.get (new Integer (iVar));
    }

    /**
     * Same checks and return codes as setVarSValue, but stores a Double in the same map; e.g. a
     * write to a mode "0" variable returns 1 and leaves any earlier value untouched.
     */
    public int setVarDValue (int iVar,Double val) {


	 String cs = String.valueOf (iVar);
	 int position = Collections.binarySearch (tokenList,
						  cs,
						  new RuleSyntaxClasses.sortByCode ());

	 if (position >= 0) {
	     Object oToken = tokenList.get (position);
	     if (oToken instanceof RuleVariable) {
		 if (((RuleVariable)oToken).mode.equals ("0"))
		     return 1;
	     }
	     else
		 return 2;
	 }
	 symtab.put (new Integer (iVar),val);
	 return 0;
    }
    
    /**
     * Like the earlier stubs, these functions return 0.0 without using their arguments.
     */
    public Double addAttRef (String p0) {
	return new Double (0.0) ; }
    public Double askTaxes (Double p0) {
	return new Double (0.0) ; }
    public Double askWrkDate (Double p0) {
	return new Double (0.0) ; }
    public Double displayErr (String p0) {
	return new Double (0.0) ; }
    public Double relTaxPart (String p0, String p1, Double p2, Double p3, Double p4) {
	return new Double (0.0) ; }
    public Double setSectionColor (Double p0, String p1) {
	return new Double (0.0) ; }
    public Double setSectionColor2 (Double p0, String p1) {
	return new Double (0.0) ; }
    public Double taxBasisVal (String p0) {
	return new Double (0.0) ; }
    /**
     * Returns -1 for every name.
     */
    public int getVarID (String p0) {
	return -1;} 
    public Double addSectionColor (Double p0, String p1) {
	return new Double (0) ;}
    public Double assignSectionExaminer (String p0, String p1) {
	return new Double (0) ;}
    public Double addSection (String p0) {
	return new Double (0) ;}
    public Double newImporter (Double p0) {
	return new Double (0) ;}
    public Double newDeclarant (Double p0) {
	return new Double (0) ;}
    public Double newExporter (Double p0) {
	return new Double (0) ;}
    public Double addToTargetedProducts () {
	return new Double (0) ;}
    public Double addToAcceptedValue () {
	return new Double (0) ;}
    public Double addToRefusedValue () {
	return new Double (0) ;}


    
}
