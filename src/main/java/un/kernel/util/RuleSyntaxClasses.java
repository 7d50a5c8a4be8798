/*
 * Holds plain records for rule keywords, functions and variables, plus two comparators that order
 * a mixed collection of them case-insensitively. One orders by name, the other by code: a
 * keyword's mnemonic, or the numeric code of a function or variable turned into text. Both also
 * accept a bare String as the second argument, so it can act as a search key.
 */
package un.kernel.util;

import java.util.Comparator;

/**
 * Data classes used to define the rule syntax.
 */
public interface RuleSyntaxClasses {

    /**
     * Keyword record: unlike the other two records, its fields are public and it carries a text
     * mnemonic instead of a numeric code.
     */
    static class RuleKeyword {

	public String  mnemonic;
	public String  name;
	public String  comment;

	public RuleKeyword(String aMnemonic, String aName, String aComment) {
	    mnemonic = aMnemonic;
	    name = aName;
	    comment = aComment;
	}
    }

    static class RuleFunction {

	int code;
	String name;
	String comment;


	public RuleFunction(int aCode, String aName, String aComment) {
	    code = aCode;
	    name = aName;
	    comment = aComment;
	}
    }

    static class RuleVariable {

	int code;
	String name;
	String comment;
	String type;
	String mode;

	public RuleVariable(int aCode, String aName, String aType, String aMode, String aComment) {
	    code = aCode;
	    name = aName;
	    type = aType;
	    mode = aMode;
	    comment = aComment;
	}

	public String getMode() {
	    return mode;
	}

	public int getCode() {
	    return code;
	}

	public String getName() {
	    return name;
	}
    }

    /**
     * Compares lowercased names. The first argument must be one of the three record types, or key1
     * stays null and the call throws NullPointerException. A second argument of any other
     * non-String type fails the cast.
     */
    static class sortByName implements Comparator {
        public int compare(Object o1, Object o2) {
            String  key1 = null;
            String  key2 = null;
            if (o1 instanceof RuleKeyword) {
                key1 = ((RuleKeyword)o1).name;
            } else if (o1 instanceof RuleFunction) {
                key1 = ((RuleFunction)o1).name;
            } else if (o1 instanceof RuleVariable) {
                key1 = ((RuleVariable)o1).name;
            }
            if (o2 instanceof RuleKeyword) {
                key2 = ((RuleKeyword)o2).name;
            } else if (o2 instanceof RuleFunction) {
                key2 = ((RuleFunction)o2).name;
            } else if (o2 instanceof RuleVariable) {
                key2 = ((RuleVariable)o2).name;
            } else {
                // second argument may be a plain search key
                key2 = (String)o2;
            }
            return key1.toLowerCase().compareTo(key2.toLowerCase());
        }
    }
    /**
     * Codes are compared as text, not as numbers, so code 10 sorts before 9 because "1" is less
     * than "9". Keywords compare by mnemonic, so keywords and numeric codes interleave in one
     * ordering.
     */
    static class sortByCode implements Comparator {
        public int compare(Object o1, Object o2) {
            String  key1 = null;
            String  key2 = null;
            if (o1 instanceof RuleKeyword) {
                key1 = ((RuleKeyword)o1).mnemonic;
            } else if (o1 instanceof RuleFunction) {
                key1 = String.valueOf(((RuleFunction)o1).code);
            } else if (o1 instanceof RuleVariable) {
                key1 = String.valueOf(((RuleVariable)o1).code);
            }
            if (o2 instanceof RuleKeyword) {
                key2 = ((RuleKeyword)o2).mnemonic;
            } else if (o2 instanceof RuleFunction) {
                key2 = String.valueOf(((RuleFunction)o2).code);
            } else if (o2 instanceof RuleVariable) {
                key2 = String.valueOf(((RuleVariable)o2).code);
            } else {
                // second argument may be a plain search key
                key2 = (String)o2;
            }
            return key1.toLowerCase().compareTo(key2.toLowerCase());
        }
    }
}
