/*
 * Builds a list of rule-syntax tokens (variables, functions, keywords) from string tables returned
 * by three overridable getters, during construction. The base getters return empty tables, so the
 * list stays empty unless a subclass overrides them.
 */
package un.kernel.util;

import java.util.ArrayList;

public class AbstractParserEnvironment implements RuleSyntaxClasses, RuleSyntaxTokens {

	private ArrayList tokenList = null;
	/**
	 * Constructor for AbstractParserEnvironment.
	 */
	public AbstractParserEnvironment() {	
		// This runs during construction, so overridden getters are called before a subclass's own
		// field initializers have run.
		tokenList = loadEnvironment();
	}

	
    /** @exception NumberFormatException  NumberFormatException in static call to Interger.parseInt() */
	private ArrayList loadEnvironment() throws NumberFormatException{

		int code = 0;
		String name = "";
		String type = "";
		String mode = "";
		String mnemonic = "";
		String comment = "";
    
		
        String [][] cVariables=getVariables();
        String [][] cFunctions=getFunctions();
        String [][] cKeywords=getKeywords();

		tokenList = new ArrayList();

		for (int i =0; i < cVariables.length; i++) {
			type = cVariables[i][0];
			mode = cVariables[i][1];
			// Variable rows are laid out as type, mode, code, name, comment; a non-numeric code
			// throws NumberFormatException.
			code = Integer.parseInt(cVariables[i][2]);
			name = cVariables[i][3];
			comment = cVariables[i][4];
			tokenList.add(new RuleVariable(code, name, type, mode, comment));
		}
		
		for (int i =0; i < cFunctions.length; i++) {
			code = Integer.parseInt(cFunctions[i][0]);
			name = cFunctions[i][1];
			comment = cFunctions[i][2];
			// The name must contain "(", or substring throws; for example "max(a,b)" with code 7
			// becomes token "max" with code 7000.
			int j = name.indexOf("(");
			tokenList.add(
				new RuleFunction(code * 1000, name.substring(0,j), comment));
		}

		for (int i =0; i < cKeywords.length; i++) {
			mnemonic = cKeywords[i][0];
			name = cKeywords[i][1];
			comment = cKeywords[i][2];
			tokenList.add(new RuleKeyword(mnemonic, name, comment));
		}

		return tokenList;
	}
	
	
	public ArrayList getTokenList(){
	    return tokenList;
	}
    
    
    

	   /**
	    * Each row needs enough columns for the loops above to index.
	    */
	   public String[][] getVariables(){
	        return new String[0][];
	    }
	   
	    public String[][] getFunctions(){
	        return new String[0][];
	    }
	    
	    public String[][] getKeywords(){
	        return new String[0][];
	    }

}
