package un.kernel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Stack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import un.kernel.util.parser.RuleParser;

class RuleLanguageTest {

  /** Variables 1 (real), 2 (string), 3 (read-only real); Round is 3, Max 5. */
  static class Environment extends AbstractParserEnvironment {
    public String[][] getVariables() {
      return new String[][] { { "%", "1", "1", "Amount", "an amount" },
          { "$", "1", "2", "Size", "a size" }, { "%", "0", "3", "Fixed", "read only" } };
    }

    public String[][] getFunctions() {
      return new String[][] { { "3", "Round(x)", "rounds" }, { "5", "Max(a,b)", "the larger" } };
    }

    public String[][] getKeywords() {
      return new String[][] { { "I", "If", "if" }, { "T", "Then", "then" } };
    }
  }

  static final String EXAMPLE = "%\u0001\u0001=@\u0003(2.6)+@\u0005(1,4):"
      + "I%\u0001\u0001>5T$\u0001\u0002=\"big\":E$\u0001\u0002=\"small\":N";

  DebugParserInterface pi;

  @BeforeEach
  void environment() {
    ArrayList tokens = new Environment().getTokenList();
    Collections.sort(tokens, new RuleSyntaxClasses.sortByCode());
    pi = new DebugParserInterface(tokens);
    DebugParserInterface.symtab.clear();
  }

  static byte[] bytes(String rule) {
    return new LegacyCharset().string2byte(rule);
  }

  void run(String rule) throws Exception {
    new RuleParser(new ByteArrayInputStream(bytes(rule)), "ISO-8859-1").Rule().interpret(pi);
  }

  void runDynamic(String rule) throws Exception {
    new un.kernel.util.dynamicparser.RuleParser(new ByteArrayInputStream(bytes(rule)), "ISO-8859-1")
        .Rule().interpret(pi, new Stack());
  }

  @Test
  void bothParsersRunTheExampleRule() throws Exception {
    run(EXAMPLE);
    assertEquals(7.0, pi.getVarDValue(1));
    assertEquals("big", pi.getVarSValue(2));

    DebugParserInterface.symtab.clear();
    runDynamic(EXAMPLE.replace("@\u0005(1,4)", "@\u0005(1,1)"));
    assertEquals(4.0, pi.getVarDValue(1));
    assertEquals("small", pi.getVarSValue(2));
  }

  // if/else on strings, and a function of each argument shape: one real,
  // two reals, one string, string and real, five arguments, two strings
  // (taxMP), the section colours (string and real), and one that pushes nothing (31)
  static final String OWN = "$\u0001\u0002=\"abc\":"
      + "I$\u0001\u0002<\"abd\"&!($\u0001\u0002==\"x\")T"
      + "%\u0001\u0001=@\u0007(0-2.5)*2+@\u0004(3,1)+@\u000b(\"s\")+@\u0018(\"t\",1)"
      + "+@\n(\"a\",\"b\",1,2,3)+@\u0013(\"p\",\"q\")+@\u001d(\"c\",1)+@\u001e(\"d\",2):"
      + "@\u001f(1):E%\u0001\u0001=0:N";

  @Test
  void bothParsersRunARuleOfEveryShape() throws Exception {
    run(OWN);
    assertEquals(6.0, pi.getVarDValue(1));
    DebugParserInterface.symtab.clear();
    runDynamic(OWN);
    assertEquals(6.0, pi.getVarDValue(1));
  }

  @Test
  void operatorsBindByPrecedence() throws Exception {
    run("%\u0001\u0001=-2+3*4/2-(1-1):"
        + "I!1>=2&1<=1|1==1&1!=1T$\u0001\u0002=\"yes\":E$\u0001\u0002=\"no\":N");
    assertEquals(4.0, pi.getVarDValue(1));
    assertEquals("yes", pi.getVarSValue(2));
  }

  @Test
  void aReadOnlyVariableKeepsNoValue() throws Exception {
    run("%\u0001\u0003=5:");
    assertNull(pi.getVarDValue(3));
    assertEquals(1, pi.setVarDValue(3, 5.0));
    assertEquals(2, pi.setVarDValue(3000, 5.0));
  }

  @Test
  void aMalformedRuleRaisesParseException() {
    assertThrows(un.kernel.util.parser.ParseException.class, () -> run("%\u0001\u0001=(1:"));
    assertThrows(un.kernel.util.dynamicparser.ParseException.class,
        () -> runDynamic("I1==1T:"));
  }

  @Test
  void theLastFunctionOfEachParserDispatches() throws Exception {
    run("%\u0001\u0001=@\u0033(\"ref\")+1:");
    assertEquals(1.0, pi.getVarDValue(1));
    assertEquals(4, new un.kernel.util.parser.ASTFunction(0).getType("@\u0033"));
    assertEquals(1, new un.kernel.util.parser.ASTFunction(0).getType("@\u0001"));

    runDynamic("%\u0001\u0001=@\u0039(2)+2:");
    assertEquals(2.0, pi.getVarDValue(1));
    assertEquals(1, new un.kernel.util.dynamicparser.ASTFunction(0).getType("@\u0039"));
    assertEquals(2, new un.kernel.util.dynamicparser.ASTFunction(0).getType("@\u0004"));
  }
}
