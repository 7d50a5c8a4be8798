/*
 * Leaf node for a string variable: setID computes the variable id from the charset-encoded name,
 * and interpret pushes that variable's String from the parser callbacks.
 */
package un.kernel.util.dynamicparser;

import java.util.Stack;

import un.kernel.util.LegacyCharset;

/**
 * Variable de type String.
 */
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

    public void setID(String s, LegacyCharset charset) {
        byte[] str = charset.string2byte(s);
        // The masking keeps bytes from 0x80 up positive: 0x02,0xC8 give 512+200-256 = 456, not a
        // negative id. The name needs at least three encoded bytes.
        this.varID = unsignedByteToInt(str[1]) * 256 +
            unsignedByteToInt(str[2]) - 256;
    }

    @Override
    public void interpret(ParserInterface parser, Stack stack) {

        // Interpretation
        stack.push(parser.getVarSValue(this.varID));
    }

}
