package un.kernel.util.parser;

/**
 * A node of a parsed rule, as the JJTree parser builds it.
 */
public interface Node {

	public void jjtOpen();

	public void jjtClose();

	public void jjtSetParent(Node n);

	public void jjtAddChild(Node n, int i);

	public Node jjtGetChild(int i);

	public int jjtGetNumChildren();

	public void interpret(ParserInterface pi);
}
