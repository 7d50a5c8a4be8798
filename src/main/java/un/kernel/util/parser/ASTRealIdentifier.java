/*
 * Reads a numeric variable: setID decodes the id, and interpret pushes the variable's value.
 */
package un.kernel.util.parser;

import un.kernel.util.LegacyCharset;

public class ASTRealIdentifier extends SimpleNode {
	int varID;

	protected int unsignedByteToInt(byte b) {
		return b & 0xFF;
	}

	public ASTRealIdentifier(int id) {
		super(id);
	}

	public ASTRealIdentifier(RuleParser p, int id) {
		super(p, id);
	}

	public void setID(String id, LegacyCharset charset) {
		byte[] b = charset.string2byte(id);
		// Bytes 1 and 2 form a big-endian number less 256, so bytes 0x01 and 0x05 give id 5.
		varID = 256 * unsignedByteToInt(b[1]) + unsignedByteToInt(b[2])
				- 256;
	}

	public void interpret(ParserInterface pi) {
		stack.push(pi.getVarDValue(varID));
	}
}
