/*
 * Evaluates a built-in function call node of the rule language. setID picks a numeric function
 * code from the encoded name, and interpret then evaluates each child in order, pops their results
 * off the operand stack the child nodes push onto, calls the matching ParserInterface method and
 * pushes its result. Children push from left to right, so arguments pop in reverse, with the last
 * child first. getType reads a per-code argument type from the table, using the same character
 * position of the name. setID must run before interpret, because funID starts at zero and zero
 * falls to the default case, which does nothing.
 */
package un.kernel.util.parser;

import un.kernel.util.LegacyCharset;

public class ASTFunction extends SimpleNode{
	/**
	 * Function code set by setID; it selects the case run in interpret.
	 */
	private int funID;
	private int args;
	
	/**
	 * Takes the second character of the name as the function code, narrowed to a byte, and
	 * subtracts one because codes start at 1. For example, code 4 reads type[3], which is 2. The
	 * table's 51 entries cover codes 1 to 51 in order. A code of 0 or above 51, or a character
	 * that narrows to a negative byte, throws ArrayIndexOutOfBoundsException.
	 */
	public int getType(String function) {
		return (type[(byte) function.charAt(1) - 1]);
	}

	// argument type of each function, indexed by the function code
	private int[] type = {  
			1, 1, 1, 2, 2, 1, 1, 4, 4, 6,
			4, 1, 4, 6, 6, 6, 6, 4, 7, 4,
			4, 4, 4, 5, 6, 4, 4, 4, 5, 5,
			0, 0, 4, 0, 0, 0, 0, 4, 4, 4,
			4, 4, 4, 4, 4, 4, 1, 4, 0, 1,
			4
	};
	
	public ASTFunction(int id) {
		super(id);
	}

	public ASTFunction(RuleParser p, int id) {
		super(p, id);
	}

	public void setID(String id, LegacyCharset charset) {
		byte[] b = charset.string2byte(id);

		// Only the second encoded byte carries the code. It is signed, so values from 0x80 up
		// become negative and reach the default case.
		funID = b[1];
	}

	public void setArgs(int a) {
		args = a;
	}

	/**
	 * Each case interprets its children before popping, so nested calls are fully evaluated and
	 * their values sit on the stack in child order. The casts assume each child pushed the type
	 * the case expects; a mismatch throws ClassCastException.
	 */
	public void interpret(ParserInterface pi) {
		Double x,y,z;
		String s,s2;

		// Codes with no case, including 0 and negative values, leave the stack untouched.
		switch(funID) {
			case 1 :
				jjtGetChild(0).interpret(pi);
				x = (Double) stack.pop();
				stack.push(pi.roundInf(x));
				break;
			case 2 :
				jjtGetChild(0).interpret(pi);
				x = (Double) stack.pop();
				stack.push(pi.roundSup(x));
				break;
			case 3 :
				jjtGetChild(0).interpret(pi);
				x = (Double) stack.pop();
				stack.push(pi.round(x));
				break;
			case 4 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				// The second argument is on top, so y is popped before x and min(x, y) keeps
				// source order.
				y = (Double) stack.pop();
				x = (Double) stack.pop();
				stack.push(pi.min(x, y));
				break;
			case 5 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				y = (Double) stack.pop();
				x = (Double) stack.pop();
				stack.push(pi.max(x, y));
				break;
			case 6 :
				jjtGetChild(0).interpret(pi);
				x = (Double) stack.pop();
				stack.push(pi.sqr(x));
				break;
			case 7 :
				jjtGetChild(0).interpret(pi);
				x = (Double) stack.pop();
				stack.push(pi.abs(x));
				break;
			case 8 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.julianDate(s));
				break;
			case 9 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.valStr(s));
				break;
			case 10 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				jjtGetChild(2).interpret(pi);
				jjtGetChild(3).interpret(pi);
				jjtGetChild(4).interpret(pi);
				// Children 0 and 1 give strings and children 2 to 4 give numbers. z is popped
				// first because it came from the last child, and s is popped last.
				z = (Double) stack.pop();
				y = (Double) stack.pop();
				x = (Double) stack.pop();
				s2 = (String) stack.pop();
				s = (String) stack.pop();
				stack.push(pi.subStrFnd(s, s2, x, y, z));
				break;
			case 11 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.getLength(s));
				break;
			case 12 :
				jjtGetChild(0).interpret(pi);
				x = (Double) stack.pop();
				stack.push(pi.setWrkDate(x));
				break;
			case 13 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.rate(s));
				break;
			case 14 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				jjtGetChild(2).interpret(pi);
				jjtGetChild(3).interpret(pi);
				jjtGetChild(4).interpret(pi);
				z = (Double) stack.pop();
				y = (Double) stack.pop();
				x = (Double) stack.pop();
				s2 = (String) stack.pop();
				s = (String) stack.pop();
				stack.push(pi.doTax(s, s2, x, y, z));
				break;
			case 15 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				jjtGetChild(2).interpret(pi);
				jjtGetChild(3).interpret(pi);
				jjtGetChild(4).interpret(pi);
				z = (Double) stack.pop();
				y = (Double) stack.pop();
				x = (Double) stack.pop();
				s2 = (String) stack.pop();
				s = (String) stack.pop();
				stack.push(pi.updTax(s, s2, x, y, z));
				break;
			case 16 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				jjtGetChild(2).interpret(pi);
				jjtGetChild(3).interpret(pi);
				jjtGetChild(4).interpret(pi);
				z = (Double) stack.pop();
				y = (Double) stack.pop();
				x = (Double) stack.pop();
				s2 = (String) stack.pop();
				s = (String) stack.pop();
				stack.push(pi.relTax(s, s2, x, y, z));
				break;
			case 17 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				jjtGetChild(2).interpret(pi);
				jjtGetChild(3).interpret(pi);
				jjtGetChild(4).interpret(pi);
				z = (Double) stack.pop();
				y = (Double) stack.pop();
				x = (Double) stack.pop();
				s2 = (String) stack.pop();
				s = (String) stack.pop();
				stack.push(pi.relTaxPart(s, s2, x, y, z));
				break;
			case 18 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.delTax(s));
				break;
			case 19 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				s2 = (String) stack.pop();
				s = (String) stack.pop();
				// The first argument is a variable name, turned into an id through getVarID before
				// taxMP is called with the second string.
				Integer i = new Integer(pi.getVarID(s));
				stack.push(pi.taxMP(i, s2));
				break;
			case 20 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.taxBasisVal(s));
				break;
			case 21 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.taxRate(s));
				break;
			case 22 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.taxAmount(s));
				break;
			case 23 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.curRate(s));
				break;
			case 24 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				// x came from child 1 and is on top, so it is popped before the string.
				x = (Double) stack.pop();
				s = (String) stack.pop();
				stack.push(pi.rateCol(s, x));
				break;
			case 25 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				jjtGetChild(2).interpret(pi);
				jjtGetChild(3).interpret(pi);
				jjtGetChild(4).interpret(pi);
				z = (Double) stack.pop();
				y = (Double) stack.pop();
				x = (Double) stack.pop();
				s2 = (String) stack.pop();
				s = (String) stack.pop();
				stack.push(pi.askTax(s, s2, x, y, z));
				break;
			case 26 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.doTaric(s));
				break;
			case 27 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.addAttDoc(s));
				break;
			case 28 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.delAttDoc(s));
				break;
			case 29 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				x = (Double) stack.pop();
				s = (String) stack.pop();
				// The string came from child 0 and the number from child 1, but the callback takes
				// the number first.
				stack.push(pi.setSectionColor(x, s));
				break;
			case 30 :
				jjtGetChild(0).interpret(pi);
				jjtGetChild(1).interpret(pi);
				x = (Double) stack.pop();
				s = (String) stack.pop();
				// The same argument swap as the previous case.
				stack.push(pi.setSectionColor2(x, s));
				break;
			case 31 :
				// Codes 31, 32, 34 to 37 and 49 only evaluate their single child and call no
				// callback, so whatever the child pushed stays on the stack as this node's result.
				jjtGetChild(0).interpret(pi);
				break;
			case 32 :
				jjtGetChild(0).interpret(pi);
				break;
			case 33 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.displayErr(s));
				break;
			case 34 :
				jjtGetChild(0).interpret(pi);
				break;
			case 35 :
				jjtGetChild(0).interpret(pi);
				break;
			case 36 :
				jjtGetChild(0).interpret(pi);
				break;
			case 37 :
				jjtGetChild(0).interpret(pi);
				break;
			case 38 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.inListOr(s));
				break;
			case 39 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.inListAnd(s));
				break;
			case 40 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.inListTar(s));
				break;
			case 41 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.inListDec(s));
				break;
			case 42 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.inListCom(s));
				break;
			case 43 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.inListFin(s));
				break;
			case 44 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.inListCty(s));
				break;
			case 45 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.inListCtyPd(s));
				break;
			case 46 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.inListBol(s));
				break;
			case 47 :
				jjtGetChild(0).interpret(pi);
				x = (Double) stack.pop();
				stack.push(pi.delAllTax(x));
				break;
			case 48 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.displayErrStop(s));
				break;
			case 49 :
				jjtGetChild(0).interpret(pi);
				break;
			case 50 :
				jjtGetChild(0).interpret(pi);
				x = (Double) stack.pop();
				stack.push(pi.askWrkDate(x));
				break;
			case 51 :
				jjtGetChild(0).interpret(pi);
				s = (String) stack.pop();
				stack.push(pi.addAttRef(s));
				break;
			default :
				break;
		}
	}
}
