/*
 * Runs the same steps as the Aref test with Client.AREF unset: the table is recorded as HT, its
 * model keeps the requested sort column, and the factories return the plain connector and set-date
 * rules.
 */
package un.kernel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.rules.KR_HTConnector;
import so.kernel.core.rules.KR_HTSetDate;
import un.kernel.core.rule.KR_HTConnectorFactory;
import un.kernel.core.rule.KR_HTSetDateFactory;

/** Client.AREF unset: the plain historized tables (its own JVM, see pom.xml). */
class HistorizedTableTest {

  /**
   * The smallest concrete kernel document. The Aref test reuses it, so both paths go through the
   * same subclass.
   */
  static class Declaration extends KDocument {
    Declaration() {
      super("declaration");
    }
  }

  @Test
  void plainTablesAreDefinedAndConnected() {
    Declaration doc = new Declaration();
    doc.defineHistorizedTable("CTY", "countryChanged");
    assertEquals("HT countryChanged", doc.getDefinition("CTY"));
    so.kernel.core.KDocument.HtModel model = (so.kernel.core.KDocument.HtModel) doc.htModel("CTY", 4);
    assertEquals("HT", model.kind);
    // No shift applies here: column 4 stays 4, both for the model and for the connector.
    assertEquals(4, model.sortColumn);

    DataSet target = new DataSet();
    KR_HTConnector connector = (KR_HTConnector) KR_HTConnectorFactory.getHTConnectorRule(
        doc, "CTY", 4, "NAM", target, "award");
    assertEquals(4, connector.column);
    assertSame(target, connector.targetData);
    KR_HTSetDate setDate = (KR_HTSetDate) KR_HTSetDateFactory.getSetDateRule(doc, "CTY", target);
    assertEquals("CTY", setDate.tableName);
  }
}
