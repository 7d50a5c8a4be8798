/*
 * Evaluates a parsed rule with the same scheme as the dynamic parser's node, but the value stack
 * is one static Stack shared by all instances rather than passed in. Evaluating the root rule node
 * clears that stack first. The static binary method computes logic, arithmetic and comparison
 * operators by node name, and the dynamic parser's nodes call it too.
 */
package un.kernel.util.parser;

import java.util.Stack;

/**
 * Node of a parsed rule. Runs every node kind of the grammar that has no
 * class of its own; values pass through the shared stack.
 */
public class SimpleNode implements Node, RuleParserTreeConstants {

	/**
	 * Shared by every node of every tree. The JJTRULE case clears it, so values left over from an
	 * earlier rule do not reach the next one.
	 */
	protected static Stack stack = new Stack();

	protected Node parent;
	protected Node[] children = new Node[0];
	protected int id;
	// the value of a constant
	protected Object value;

	public SimpleNode(int i) {
		id = i;
	}

	public SimpleNode(RuleParser p, int i) {
		this(i);
	}

	public void jjtOpen() {
	}

	public void jjtClose() {
	}

	public void jjtSetParent(Node n) {
		parent = n;
	}

	public void jjtAddChild(Node n, int i) {
		if (i >= children.length) {
			Node[] c = new Node[i + 1];
			System.arraycopy(children, 0, c, 0, children.length);
			children = c;
		}
		children[i] = n;
	}

	public Node jjtGetChild(int i) {
		return children[i];
	}

	public int jjtGetNumChildren() {
		return children.length;
	}

	public void interpret(ParserInterface pi) {
		switch (id) {
			case JJTRULE :
				stack.clear();
				interpretChildren(pi);
				break;
			case JJTBLOCK :
				interpretChildren(pi);
				break;
			case JJTASSIGNMENT :
				children[1].interpret(pi);
				if (children[0] instanceof ASTRealIdentifier)
					pi.setVarDValue(((ASTRealIdentifier) children[0]).varID, (Double) stack.pop());
				else
					pi.setVarSValue(((ASTStringIdentifier) children[0]).varID, (String) stack.pop());
				break;
			// Restoring the size drops whatever the function call pushed, leaving the stack as
			// deep as before.
			case JJTCALL :
				// whatever the function left is dropped
				int depth = stack.size();
				children[0].interpret(pi);
				stack.setSize(depth);
				break;
			// Child 0 must leave a Boolean on the stack, and child 2 is run only if present and
			// the condition is false.
			case JJTIF :
				children[0].interpret(pi);
				if (((Boolean) stack.pop()).booleanValue())
					children[1].interpret(pi);
				else if (children.length > 2)
					children[2].interpret(pi);
				break;
			case JJTREALCONSTANT :
			case JJTSTRINGCONSTANT :
				stack.push(value);
				break;
			case JJTNOT :
				children[0].interpret(pi);
				stack.push(Boolean.valueOf(!((Boolean) stack.pop()).booleanValue()));
				break;
			case JJTNEG :
				children[0].interpret(pi);
				stack.push(new Double(-((Double) stack.pop()).doubleValue()));
				break;
			// Children run left to right, so the right operand is on top and is popped first: for
			// Div with children 6 and 3, b is 3, a is 6, giving 2.0.
			default :
				interpretChildren(pi);
				Object b = stack.pop();
				Object a = stack.pop();
				stack.push(binary(jjtNodeName[id], a, b));
				break;
		}
	}

	private void interpretChildren(ParserInterface pi) {
		for (int i = 0; i < children.length; i++) {
			children[i].interpret(pi);
		}
	}

	/**
	 * The value of the binary operator of that node name: logic on Booleans,
	 * arithmetic on Doubles; comparisons compare two Doubles as numbers, else
	 * as strings. The dynamic parser's nodes use it too.
	 */
	public static Object binary(String op, Object a, Object b) {
		// Logic and arithmetic cast both operands, so a value of another type throws
		// ClassCastException. Or and And use | and & on values already computed, so both sides
		// have always been evaluated.
		switch (op) {
			case "Or" :
				return Boolean.valueOf(((Boolean) a).booleanValue() | ((Boolean) b).booleanValue());
			case "And" :
				return Boolean.valueOf(((Boolean) a).booleanValue() & ((Boolean) b).booleanValue());
			case "Add" :
				return new Double(((Double) a).doubleValue() + ((Double) b).doubleValue());
			case "Sub" :
				return new Double(((Double) a).doubleValue() - ((Double) b).doubleValue());
			case "Mul" :
				return new Double(((Double) a).doubleValue() * ((Double) b).doubleValue());
			case "Div" :
				// Dividing by zero follows double arithmetic and gives an infinity or NaN rather
				// than an exception.
				return new Double(((Double) a).doubleValue() / ((Double) b).doubleValue());
		}
		int c;
		// Two Doubles compare as numbers, so 10 is greater than 9. Any other pair compares by
		// string form, so "10" sorts before "9".
		if (a instanceof Double && b instanceof Double) {
			double x = ((Double) a).doubleValue();
			double y = ((Double) b).doubleValue();
			c = x < y ? -1 : (x > y ? 1 : 0);
		} else {
			c = String.valueOf(a).compareTo(String.valueOf(b));
		}
		switch (op) {
			case "Eq" :
				return Boolean.valueOf(c == 0);
			case "Ne" :
				return Boolean.valueOf(c != 0);
			case "Lt" :
				return Boolean.valueOf(c < 0);
			case "Le" :
				return Boolean.valueOf(c <= 0);
			case "Gt" :
				return Boolean.valueOf(c > 0);
			// Any name not matched above, Ge included, yields c >= 0.
			default :
				return Boolean.valueOf(c >= 0);
		}
	}
}
