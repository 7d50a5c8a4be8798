package un.kernel.util.dynamicparser;

/**
 * Interface contenant les méthodes de callback du système d'exécution des
 * instructions analysées.
 *
 * @see RuleParser
 */
public interface ParserInterface {

    /** Variable obtaining function, returns a string. */
    public String getVarSValue(int nVarId);

    /** Variable updating function, with a string. */
    public int setVarSValue(int nVarId, String sValue);

    /** Variable obtaining function, returns a Double. */
    public Double getVarDValue(int nVarId);

    /** Variable updating function, with a Double. */
    public int setVarDValue(int nVarId, Double dValue);

    /** Variable identifier retrieving function. */
    public int getVarID(String sObjAttName);

    /**
     * Round INF returns the core part of the parameter in an integer
     */
    public Double roundInf(Double dRef);

    /**
     * Round SUP returns the superior integer containing this number
     */
    public Double roundSup(Double dRef);

    /**
     * Round returns the closest integer to this number
     */
    public Double round(Double dRef);

    /**
     * Returns the smallest value
     */
    public Double min(Double d1, Double d2);

    /**
     * Returns the largest value
     */
    public Double max(Double d1, Double d2);

    /**
     * Returns the square of a value
     */
    public Double sqr(Double d);

    /**
     * absolute value
     */
    public Double abs(Double d);

    /**
     * transforms a date into a value
     */
    public Double julianDate(String s);

    /**
     * transforms a string into a value
     */
    public Double valStr(String s);

    /**
     * returns the position of a string into a another string
     */
    public Double subStrFnd(String s1, String s2, Double d1, Double d2, Double d3);

    /**
     * returns the length of a string
     */
    public Double getLength(String s);

    /**
     * Stamps the products date
     */
    public Double setWrkDate(Double d);

    /**
     * Searches for a rate for a particular DNS file
     * @param s - DNS code
     * @return Double
     */
    public Double rate(String s);

    /**
     * simulates an imposition
     */
    public Double doTax(String s1, String s2,
        Double d1, Double d2, Double d3);

    /**
     * actualises the imposition simulations
     */
    public Double updTax(String s1, String s2,
        Double d1, Double d2, Double d3);

    /**
     * allows to calculate the taxes for a particular production
     */
    public Double relTax(String s1, String s2,
        Double d1, Double d2, Double d3);

    /**
     * Put a tax difference on an other production
     */
    public Double relTaxPart(String s1, String s2,
        Double d1, Double d2, Double d3);

    /**
     * Delete a tax simulation
     */
    public Double delTax(String s);

    /**
     * return the number of taxes of a certain type to a certain selection group
     */
    public Double taxMP(Integer i, String s);

    /**
     * return the taxation base value of a certain simulation
     */
    public Double taxBasisVal(String s);

    /**
     * return the Rate value of a certain simulation
     */
    public Double taxRate(String s);

    /**
     * return the tax amount value of a certain simulation
     */
    public Double taxAmount(String s);

    /**
     * Searches for a currency rate for a particular currency code
     * @param s - Currency code
     * @return Double
     */
    public Double curRate(String s);

    /**
     * Searches for a particular rate in the rate table
     * (particularly for devolution centers)
     * @param s - DNS code
     * @param d - column number
     * @return Double
     */
    public Double rateCol(String s, Double d);

    /**
     * ask for object tax's simulation objects
     */
    public Double askTax(String s1, String s2,
        Double d1, Double d2, Double d3);

    /**
     * return the tax expiration date of a good
     */
    public Double doTaric(String s);

    /**
     * add an attached document
     */
    public Double addAttDoc(String s);

    /**
     * delete an attached document
     */
    public Double delAttDoc(String s);

    /**
     * display an error message
     */
    public Double displayErr(String s);

    /**
     * see if a CTU's DNS is contained in a list
     */
    public Double inListOr(String s);

    /**
     * see if a DNS is contained in a list
     */
    public Double inListAnd(String s);

    /**
     * see if a Tarif code is contained in a list
     */
    public Double inListTar(String s);

    /**
     * see if a declaration type is included in a list
     */
    public Double inListDec(String s);

    /**
     * Verify if a Period type is included, in a list
     */
    public Double inListCom(String s);

    /**
     * see if a declaration end code is included in a list
     */
    public Double inListFin(String s);

    /**
     * see if the dial country's code is included in a list
     */
    public Double inListCty(String s);

    /**
     * see if the question country's code is included in a list
     */
    public Double inListCtyPd(String s);

    /**
     * Checks if a procedure has been called once for the same company and
     * the same operation type
     */
    public Double inListBol(String s);

    /**
     * Delete all taxes for a particular code
     */
    public Double delAllTax(Double d);

    /**
     * Receives the single string argument of function 48. As with every callback here, the
     * returned value is pushed as the call's result.
     */
    public Double displayErrStop(String s);

    /**
     * Receives the single numeric argument of function 50.
     */
    public Double askWrkDate(Double d);

    public Double addAttRef(String s);

    /**
     * d is the second rule argument and s the first. ASTFunction pops them in reverse before
     * calling.
     */
    public Double setSectionColor(Double d, String s);

    /**
     * Same argument order as setSectionColor: d is the second rule argument and s the first.
     */
    public Double setSectionColor2(Double d, String s);

    /**
     * Called with no argument. The rule's single argument is evaluated and discarded beforehand.
     */
    public Double addToTargetedProducts();

    /**
     * The argument is handled as for addToTargetedProducts: evaluated, then discarded.
     */
    public Double addToAcceptedValue();

    /**
     * The argument is handled as for addToTargetedProducts: evaluated, then discarded.
     */
    public Double addToRefusedValue();

    /**
     * Unlike setSectionColor, d here is the first rule argument and s the second.
     */
    public Double addSectionColor(Double d, String s);

    /**
     * s1 and s2 follow the rule's argument order.
     */
    public Double assignSectionExaminer(String s1, String s2);

    public Double addSection(String s);

    /**
     * Receives the single numeric argument of function 55.
     */
    public Double newImporter(Double d);

    /**
     * Receives the single numeric argument of function 56.
     */
    public Double newDeclarant(Double d);

    /**
     * Receives the single numeric argument of function 57.
     */
    public Double newExporter(Double d);
}
