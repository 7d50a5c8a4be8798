/*
 * Checks that JasperPrintingTool compiles a design found beside a class, fills it from typed
 * parameters, and exports it as PDF and as gzip-compressed PDF, keeping compiled reports under
 * jasper in the so.home directory. The second test shows that compiled names include the package,
 * so designs with equal names don't collide, and that a compiled file older than its design is
 * built again.
 */
package un.kernel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import so.kernel.core.DataField;
import un.kernel.core.KDocument;

class JasperPrintingToolTest {

  /**
   * A fresh directory for each test, used as so.home so the compiled files land there.
   */
  @TempDir
  Path home;

  static List<String> texts(JasperPrint print) {
    List<String> texts = new ArrayList<String>();
    for (JRPrintElement e : print.getPages().get(0).getElements())
      texts.add(((JRPrintText) e).getFullText());
    return texts;
  }

  @Test
  void aReportIsFilledFromParametersAndExportedToPdf() throws Exception {
    System.setProperty("so.home", home.toString());
    JasperPrintingTool tool = new JasperPrintingTool(JasperPrintingToolTest.class, "Params.jrxml");
    DataField amount = new DataField();
    amount.tryToSetContent(new Double(1234.5));
    DataField count = new DataField();
    count.tryToSetContent("3");
    tool.addStringToParameters("TITLE", "Manifest");
    tool.addDoubleAsStringToParameters("AMOUNT", amount);
    tool.addIntegerToParameters("COUNT", count);

    JasperPrint print = tool.fillReport();
    // The Double 1234.5 shows as 1,234.50, and the string 3 is passed as an integer.
    assertEquals(List.of("Manifest", "1,234.50 x 3"), texts(print));
    assertTrue(new String(JasperPrintingTool.getAsPDF(print), "ISO-8859-1").startsWith("%PDF"));
    byte[] zipped = JasperPrintingTool.getPDFasZIP(print);
    // getPDFasZIP returns a gzip stream, so GZIPInputStream unpacks it back to the PDF bytes.
    byte[] pdf = new GZIPInputStream(new ByteArrayInputStream(zipped)).readAllBytes();
    assertTrue(new String(pdf, "ISO-8859-1").startsWith("%PDF"));
    assertTrue(new File(home.toFile(), "jasper/un-kernel-util-Params.jasper").exists());

    tool.replaceQuery("select 1");
    assertEquals("Manifest", texts(tool.fillReport()).get(0));
    // After replaceQuery, the compiled name gains the query's hashCode, so each query gets its own
    // file.
    assertTrue(new File(home.toFile(), "jasper/un-kernel-util-Params_" + "select 1".hashCode() + ".jasper").exists());

    // Empty and null parameter names are refused.
    assertThrows(IllegalArgumentException.class, () -> tool.addStringToParameters("", "x"));
    assertThrows(IllegalArgumentException.class, () -> tool.addEmptyToParameters(null));
  }

  // a report of the same name in another package, then a compiled file older than its design
  @Test
  void eachDesignIsCompiledToItsOwnCurrentReport() throws Exception {
    System.setProperty("so.home", home.toString());
    JasperPrintingTool core = new JasperPrintingTool(KDocument.class, "Params.jrxml");
    core.addStringToParameters("TITLE", "Core");
    assertEquals(List.of("Core"), texts(core.fillReport()));

    JasperPrintingTool util = new JasperPrintingTool(JasperPrintingToolTest.class, "Params.jrxml");
    util.addStringToParameters("TITLE", "Util");
    // Two texts show that the util design was used, not the one-text core design of the same name.
    assertEquals(2, texts(util.fillReport()).size());

    File jasper = new File(home.toFile(), "jasper");
    File compiled = new File(jasper, "un-kernel-util-Params.jasper");
    Files.copy(new File(jasper, "un-kernel-core-Params.jasper").toPath(), compiled.toPath(),
        StandardCopyOption.REPLACE_EXISTING);
    // Time 0 makes the copied core report older than the util design, so the two expected texts
    // mean it was compiled again.
    compiled.setLastModified(0);
    util = new JasperPrintingTool(JasperPrintingToolTest.class, "Params.jrxml");
    util.addStringToParameters("TITLE", "Util");
    assertEquals(2, texts(util.fillReport()).size());
  }
}
