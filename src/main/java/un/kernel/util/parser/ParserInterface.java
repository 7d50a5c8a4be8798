/*
 * Declares the host callbacks that rule nodes call while interpreting. They cover variable reads
 * and writes keyed by integer ids, lookup from a name to an id, and one method per built-in
 * function, which ASTFunction reaches by its code. Every function callback returns a Double, which
 * ASTFunction pushes back onto the operand stack as the call's result, so even callbacks that take
 * only strings yield a number.
 */
package un.kernel.util.parser;

public interface ParserInterface {

	/**
	 * Called by ASTStringIdentifier with the id it decoded from the name bytes.
	 */
	public String getVarSValue(int varID);

	public int setVarSValue(int varId, String value);

	/**
	 * Called by ASTRealIdentifier, which pushes the returned Double.
	 */
	public Double getVarDValue(int varID);

	public int setVarDValue(int varId, Double value);

	/**
	 * ASTFunction code 19 uses this to turn its first string argument into the Integer passed to
	 * taxMP.
	 */
	public int getVarID(String varName);

	public Double roundInf(Double val);

	public Double roundSup(Double val);

	public Double round(Double val);

	public Double min(Double a, Double b);

	public Double max(Double a, Double b);

	public Double sqr(Double a);

	public Double abs(Double a);

	public Double julianDate(String a);

	public Double valStr(String a);

	public Double subStrFnd(String x1, String x2, Double p1, Double p2, Double p3);

	public Double getLength(String s);

	public Double setWrkDate(Double wrkDate);

	public Double rate(String tax);

	public Double doTax(String fty, String tar, Double dim2, Double dim3, Double dim4);

	public Double updTax(String fty, String tar, Double dim2, Double dim3, Double dim4);
	
	public Double relTax(String fty, String tax, Double fin, Double com, Double cas);
	
	public Double relTaxPart(String fty, String tax, Double fin, Double com, Double cas);

	public Double delTax(String a);
	
	public Double taxMP(Integer a, String b);

	public Double taxBasisVal(String s);

	public Double taxRate(String s);
	
	public Double taxAmount(String s);

	public Double curRate(String s);
	
	public Double rateCol(String s, Double doc);

	public Double askTax(String taxList, String value, Double min, Double max, Double requestId);

	public Double doTaric(String s);

	public Double addAttDoc(String s);

	public Double delAttDoc(String s);

	public Double displayErr(String s);

	public Double inListOr(String s);

	public Double inListAnd(String s);

	public Double inListTar(String s);

	public Double inListDec(String s);

	public Double inListCom(String s);

	public Double inListFin(String s);

	public Double inListCty(String s);

	public Double inListCtyPd(String s);

	public Double inListBol(String s);

	public Double delAllTax(Double dim);

	public Double displayErrStop(String s);
	
	public Double askWrkDate(Double requestId);
	
	public Double addAttRef(String s);

	/**
	 * Receives the number first, even though the rule passes the string as the first argument.
	 */
	public Double setSectionColor(Double dim, String s);

	public Double setSectionColor2(Double dim, String s);
}
