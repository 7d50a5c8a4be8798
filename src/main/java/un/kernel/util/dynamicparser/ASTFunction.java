/*
 * Evaluates a built-in function call in the rule interpreter by switching on a numeric function
 * id. setID takes that id from the second byte of the function name as the given charset encodes
 * it. interpret evaluates the child nodes left to right on the shared operand stack, pops their
 * results in reverse order, casts them to Double or String, and pushes whatever the matching
 * ParserInterface callback returns. The callbacks do the actual work; this class only fixes, for
 * each id, how many children are evaluated and the type and order of the arguments.
 */
package un.kernel.util.dynamicparser;

import java.util.Stack;

import un.kernel.util.LegacyCharset;

/**
 * Fonction.
 */
public class ASTFunction extends SimpleNode {

    /**
     * Function id taken from the signed second byte of the encoded name; interpret acts only on
     * values 1 to 57, and any other value matches no case, so nothing is evaluated or pushed.
     */
    private int funID;

    /**
     * Stored by setArgs; interpret does not read it, since the number of children evaluated is
     * fixed by each case.
     */
    private int args;

    // Type de chaque fonction
    private int[] type = {
                          1, 1, 1, 2, 2,
                          1, 1, 4, 4, 6,
                          4, 1, 4, 6, 6,
                          6, 6, 4, 7, 4,
                          4, 4, 4, 5, 6,
                          4, 4, 4, 5, 5,
                          0, 0, 4, 0, 0,
                          0, 0, 4, 4, 4,
                          4, 4, 4, 4, 4,
                          4, 1, 4, 0, 1,
                          4, 5, 5, 5, 1,
                          1, 1
                         };

    public ASTFunction(int id) {
        super(id);
    }

    public ASTFunction(RuleParser p, int id) {
        super(p, id);
    }

    /**
     * Reads the table entry at the second character's code, cast to byte, minus one, so a second
     * character with code 7 reads index 6; the table has 57 entries, so codes outside 1 to 57
     * throw ArrayIndexOutOfBoundsException, and s needs at least two characters. The char is cast
     * directly, without the charset that setID uses.
     */
    public int getType(String s) {
        return this.type[ (byte) s.charAt(1) - 1 ];
    }

    /**
     * fixe l'id de la fonction, lu sur le second caractere
     */
    public void setID(String funName, LegacyCharset charset) {
        // The name must encode to at least two bytes; bytes from 0x80 up are negative in Java,
        // which gives an id that no case in interpret matches.
        byte[] funIdStrBuffer = charset.string2byte(funName);
        this.funID = funIdStrBuffer[1];
    }

    public void setArgs(int args) {
        this.args = args;
    }

    /**
     * If each child pushes exactly one value, every matched case leaves exactly one more value on
     * the stack than before; a child that pushes a value of the wrong type makes the cast throw
     * ClassCastException.
     */
    @Override
    public void interpret(ParserInterface parser, Stack stack) {

        // Interpretation
        switch (this.funID) {

        // One-argument cases follow one pattern: evaluate child 0, pop its value with the cast the
        // callback needs, and push the callback's result in its place.
        case 1:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.roundInf( (Double) stack.pop()));
            break;

        case 2:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.roundSup( (Double) stack.pop()));
            break;

        case 3:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.round( (Double) stack.pop()));
            break;

        case 4: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);

            // Child 1 was pushed last, so it is popped first; d1 and d2 therefore keep source
            // order, e.g. min(3, 8) pushes 3 then 8 and calls min(3, 8).
            Double d2 = (Double) stack.pop();
            Double d1 = (Double) stack.pop();

            stack.push(parser.min(d1, d2));
            break;
        }

        case 5: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);

            Double d2 = (Double) stack.pop();
            Double d1 = (Double) stack.pop();

            stack.push(parser.max(d1, d2));
            break;
        }

        case 6:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.sqr( (Double) stack.pop()));
            break;

        case 7:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.abs( (Double) stack.pop()));
            break;

        case 8:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.julianDate( (String) stack.pop()));
            break;

        case 9:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.valStr( (String) stack.pop()));
            break;

        case 10: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);
            this.jjtGetChild(2).interpret(parser, stack);
            this.jjtGetChild(3).interpret(parser, stack);
            this.jjtGetChild(4).interpret(parser, stack);

            // Pops run in reverse push order: for arguments (A, B, 1, 2, 3) they give d3=3, d2=2,
            // d1=1, s2=B, s1=A, so the callback receives them in source order; the first two
            // children must yield Strings and the last three Doubles.
            Double d3 = (Double) stack.pop();
            Double d2 = (Double) stack.pop();
            Double d1 = (Double) stack.pop();
            String s2 = (String) stack.pop();
            String s1 = (String) stack.pop();

            stack.push(parser.subStrFnd(s1, s2, d1, d2, d3));
            break;
        }

        case 11:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.getLength( (String) stack.pop()));
            break;

        case 12:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.setWrkDate( (Double) stack.pop()));
            break;

        case 13:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.rate( (String) stack.pop()));
            break;

        case 14: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);
            this.jjtGetChild(2).interpret(parser, stack);
            this.jjtGetChild(3).interpret(parser, stack);
            this.jjtGetChild(4).interpret(parser, stack);

            // Same five-argument layout as the subStrFnd case: two Strings, then three Doubles.
            Double d3 = (Double) stack.pop();
            Double d2 = (Double) stack.pop();
            Double d1 = (Double) stack.pop();
            String s2 = (String) stack.pop();
            String s1 = (String) stack.pop();

            stack.push(parser.doTax(s1, s2, d1, d2, d3));
            break;
        }

        case 15: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);
            this.jjtGetChild(2).interpret(parser, stack);
            this.jjtGetChild(3).interpret(parser, stack);
            this.jjtGetChild(4).interpret(parser, stack);

            // Same five-argument layout and pop order as the cases above.
            Double d3 = (Double) stack.pop();
            Double d2 = (Double) stack.pop();
            Double d1 = (Double) stack.pop();
            String s2 = (String) stack.pop();
            String s1 = (String) stack.pop();

            stack.push(parser.updTax(s1, s2, d1, d2, d3));
            break;
        }

        case 16: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);
            this.jjtGetChild(2).interpret(parser, stack);
            this.jjtGetChild(3).interpret(parser, stack);
            this.jjtGetChild(4).interpret(parser, stack);

            // Same five-argument layout and pop order as the cases above.
            Double d3 = (Double) stack.pop();
            Double d2 = (Double) stack.pop();
            Double d1 = (Double) stack.pop();
            String s2 = (String) stack.pop();
            String s1 = (String) stack.pop();

            stack.push(parser.relTax(s1, s2, d1, d2, d3));
            break;
        }

        case 17: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);
            this.jjtGetChild(2).interpret(parser, stack);
            this.jjtGetChild(3).interpret(parser, stack);
            this.jjtGetChild(4).interpret(parser, stack);

            // Same five-argument layout and pop order as the cases above.
            Double d3 = (Double) stack.pop();
            Double d2 = (Double) stack.pop();
            Double d1 = (Double) stack.pop();
            String s2 = (String) stack.pop();
            String s1 = (String) stack.pop();

            stack.push(parser.relTaxPart(s1, s2, d1, d2, d3));
            break;
        }

        case 18:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.delTax( (String) stack.pop()));
            break;

        case 19:

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);

            // str1 is the second child's value and str2 the first's, because the second child was
            // pushed last.
            String str1 = (String) stack.pop();
            String str2 = (String) stack.pop();

            // The first argument is a variable name, resolved to its numeric id through getVarID
            // before it is passed to taxMP with the second string.
            Integer varID = new Integer(parser.getVarID(str2));

            stack.push(parser.taxMP(varID, str1));
            break;

        case 20:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.taxBasisVal( (String) stack.pop()));
            break;

        case 21:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.taxRate( (String) stack.pop()));
            break;

        case 22:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.taxAmount( (String) stack.pop()));
            break;

        case 23:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.curRate( (String) stack.pop()));
            break;

        case 24:

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);

            // The Double from child 1 must be popped before the call, because the String from
            // child 0 lies beneath it and is popped inside the argument list.
            Double dbtmp1 = (Double) stack.pop();

            stack.push(parser.rateCol( (String) stack.pop(), dbtmp1));
            break;

        case 25: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);
            this.jjtGetChild(2).interpret(parser, stack);
            this.jjtGetChild(3).interpret(parser, stack);
            this.jjtGetChild(4).interpret(parser, stack);

            // Same five-argument layout and pop order as the subStrFnd case.
            Double d3 = (Double) stack.pop();
            Double d2 = (Double) stack.pop();
            Double d1 = (Double) stack.pop();
            String s2 = (String) stack.pop();
            String s1 = (String) stack.pop();

            stack.push(parser.askTax(s1, s2, d1, d2, d3));
            break;
        }

        case 26:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.doTaric( (String) stack.pop()));
            break;

        case 27:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.addAttDoc( (String) stack.pop()));
            break;

        case 28:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.delAttDoc( (String) stack.pop()));
            break;

        case 29: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);

            // Child 1 yields the Double and child 0 the String, but the callback takes the Double
            // first.
            Double d1 = (Double) stack.pop();
            String s1 = (String) stack.pop();

            stack.push(parser.setSectionColor(d1, s1));
            break;
        }

        case 30: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);

            // Same argument order as setSectionColor: the Double comes from child 1, the String
            // from child 0.
            Double d1 = (Double) stack.pop();
            String s1 = (String) stack.pop();

            stack.push(parser.setSectionColor2(d1, s1));
            break;
        }

        // Cases 31, 32 and 37 pop nothing and push nothing of their own, so the value pushed by
        // child 0 stays on the stack as the node's value.
        case 31:

            // Ici on ne fait qu'évaluer le premier fils sans rien en faire

            this.jjtGetChild(0).interpret(parser, stack);
            break;

        case 32:

            // Ici on ne fait qu'évaluer le premier fils sans rien en faire

            this.jjtGetChild(0).interpret(parser, stack);
            break;

        case 33:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.displayErr( (String) stack.pop()));
            break;

        case 34:

            this.jjtGetChild(0).interpret(parser, stack);

            // La valeur du premier parametre est retirée de la pile
            // sans être utilisée
            stack.pop();

            // The pop keeps the stack at one net value for this node; without it, the argument and
            // the callback's result would both remain.
            stack.push(parser.addToTargetedProducts());
            break;

        case 35:

            this.jjtGetChild(0).interpret(parser, stack);

            // La valeur du premier parametre est retirée de la pile
            // sans être utilisée
            stack.pop();

            // The pop is needed for the same reason as in case 34.
            stack.push(parser.addToAcceptedValue());
            break;

        case 36:

            this.jjtGetChild(0).interpret(parser, stack);

            // La valeur du premier parametre est retirée de la pile
            // sans être utilisée
            stack.pop();

            // The pop is needed for the same reason as in case 34.
            stack.push(parser.addToRefusedValue());
            break;

        case 37:

            // Ici on ne fait qu'évaluer le premier fils sans rien en faire

            this.jjtGetChild(0).interpret(parser, stack);
            break;

        case 38:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.inListOr( (String) stack.pop()));
            break;

        case 39:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.inListAnd( (String) stack.pop()));
            break;

        case 40:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.inListTar( (String) stack.pop()));
            break;

        case 41:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.inListDec( (String) stack.pop()));
            break;

        case 42:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.inListCom( (String) stack.pop()));
            break;

        case 43:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.inListFin( (String) stack.pop()));
            break;

        case 44:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.inListCty( (String) stack.pop()));
            break;

        case 45:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.inListCtyPd( (String) stack.pop()));
            break;

        case 46:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.inListBol( (String) stack.pop()));
            break;

        case 47:

            this.jjtGetChild(0).interpret(parser, stack);

            // delAllTax takes a Double, unlike delTax, so child 0 must yield a number here.
            stack.push(parser.delAllTax( (Double) stack.pop()));
            break;

        case 48:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.displayErrStop( (String) stack.pop()));
            break;

        // Like case 31, this leaves child 0's value on the stack as the result.
        case 49:

            this.jjtGetChild(0).interpret(parser, stack);
            break;

        case 50:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.askWrkDate( (Double) stack.pop()));
            break;

        case 51:

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.addAttRef( (String) stack.pop()));
            break;

        case 52: {
            // ajout de couleur aux produits d'une section

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);

            // This is the reverse of the setSectionColor cases: child 0 yields the Double and
            // child 1 the String, which is popped first.
            String s1 = (String) stack.pop();
            Double d1 = (Double) stack.pop();

            stack.push(parser.addSectionColor(d1, s1));
            break;
        }

        case 53: {

            this.jjtGetChild(0).interpret(parser, stack);
            this.jjtGetChild(1).interpret(parser, stack);

            // s1 is child 0 and s2 child 1, because child 1 was pushed last.
            String s2 = (String) stack.pop();
            String s1 = (String) stack.pop();

            stack.push(parser.assignSectionExaminer(s1, s2));
            break;
        }

        case 54:
            // ajoute une section

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.addSection( (String) stack.pop() ));
            break;

        case 55:
            // ajoute un importateur

            this.jjtGetChild(0).interpret(parser, stack);

            // Cases 55 to 57 each need child 0 to yield a Double.
            stack.push(parser.newImporter( (Double) stack.pop() ));
            break;

        case 56:
            // ajoute un déclarant

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.newDeclarant( (Double) stack.pop() ));
            break;

        case 57:
            // ajoute un exportateur

            this.jjtGetChild(0).interpret(parser, stack);

            stack.push(parser.newExporter( (Double) stack.pop() ));
            break;
        }

    }

}
