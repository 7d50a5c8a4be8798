/*
 * Evaluates a parsed rule by walking the tree, with each node running its children before itself
 * and values passing on a Stack the caller supplies. Constants push their value. Operators pop
 * their operands and push the result, and assignments and conditions pop what their child
 * expression left. Binary operators are handed to the static binary method of the other parser
 * package's SimpleNode, keyed by the node's name.
 */
package un.kernel.util.dynamicparser;

import java.util.Stack;

/**
 * Node of a parsed rule. Runs every node kind of the grammar that has no
 * class of its own; values pass through the stack the caller hands in.
 */
public class SimpleNode implements Node, RuleParserTreeConstants {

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

	/**
	 * Grows the array to i+1 slots when needed. Adding child 2 to a node with no children gives
	 * [null, null, n] until the other children are added.
	 */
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

	public void interpret(ParserInterface pi, Stack stack) {
		switch (id) {
			case JJTRULE :
			case JJTBLOCK :
				interpretChildren(pi, stack);
				break;
			// Child 1 is the expression and child 0 the target, and the target's class decides
			// whether a Double or a String is popped.
			case JJTASSIGNMENT :
				children[1].interpret(pi, stack);
				if (children[0] instanceof ASTRealIdentifier)
					pi.setVarDValue(((ASTRealIdentifier) children[0]).varID, (Double) stack.pop());
				else
					pi.setVarSValue(((ASTStringIdentifier) children[0]).varID, (String) stack.pop());
				break;
			case JJTCALL :
				// whatever the function left is dropped
				int depth = stack.size();
				children[0].interpret(pi, stack);
				stack.setSize(depth);
				break;
			// Child 0 must leave a Boolean on the stack. Child 2, the else branch, is optional.
			case JJTIF :
				children[0].interpret(pi, stack);
				if (((Boolean) stack.pop()).booleanValue())
					children[1].interpret(pi, stack);
				else if (children.length > 2)
					children[2].interpret(pi, stack);
				break;
			case JJTREALCONSTANT :
			case JJTSTRINGCONSTANT :
				stack.push(value);
				break;
			case JJTNOT :
				children[0].interpret(pi, stack);
				stack.push(Boolean.valueOf(!((Boolean) stack.pop()).booleanValue()));
				break;
			case JJTNEG :
				children[0].interpret(pi, stack);
				stack.push(new Double(-((Double) stack.pop()).doubleValue()));
				break;
			// Children are evaluated left to right, so the right operand is on top. For Sub with
			// children 5 and 3, b is 3, a is 5 and the result is 2.0.
			default :
				interpretChildren(pi, stack);
				Object b = stack.pop();
				Object a = stack.pop();
				stack.push(un.kernel.util.parser.SimpleNode.binary(jjtNodeName[id], a, b));
				break;
		}
	}

	private void interpretChildren(ParserInterface pi, Stack stack) {
		for (int i = 0; i < children.length; i++) {
			children[i].interpret(pi, stack);
		}
	}
}
