/*
 * Reads a string variable: setID decodes the id from bytes 1 and 2, and interpret pushes that
 * variable's string value onto the stack.
 */
package un.kernel.util.parser;

import un.kernel.util.LegacyCharset;

public class ASTStringIdentifier extends SimpleNode {
	int varID;

	protected int unsignedByteToInt(byte b) {
		return b & 0xFF;
	}

	public ASTStringIdentifier(int id) {
		super(id);
	}

	public ASTStringIdentifier(RuleParser p, int id) {
		super(p, id);
	}

	public void setID(String id, LegacyCharset charset) {
		byte[] b = charset.string2byte(id);
		// Bytes 0x02 and 0x00 give 512 minus 256, which is id 256.
		varID = 256 * unsignedByteToInt(b[1]) + unsignedByteToInt(b[2])
				- 256;
	}

	public void interpret(ParserInterface pi) {
		stack.push(pi.getVarSValue(varID));
	}
}
