/*
 * Leaf node for a numeric variable: setID computes the variable id from the charset-encoded name,
 * and interpret pushes that variable's Double from the parser callbacks.
 */
package un.kernel.util.dynamicparser;

import java.util.Stack;

import un.kernel.util.LegacyCharset;

/**
 * Identifiant de variable réelle.
 */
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

    public void setID(String s, LegacyCharset charset) {
        byte[] str = charset.string2byte(s);
        // A big-endian value from bytes 1 and 2, each made unsigned, minus 256: 0x01,0x05 give
        // 256+5-256 = 5. The name must encode to at least three bytes.
        varID = unsignedByteToInt(str[1]) * 256 +
            unsignedByteToInt(str[2]) - 256;
    }

    @Override
    public void interpret(ParserInterface parser, Stack stack) {

        // Interpretation
        stack.push(parser.getVarDValue(varID));
    }

}
