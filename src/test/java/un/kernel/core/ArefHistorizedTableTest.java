/*
 * Runs the historized-table path with Client.AREF set to TRUE: the table is recorded as ArefHT,
 * its model has the ArefHT kind and a shifted sort column, and the connector and set-date
 * factories return the Aref rule classes bound to the given target set and table.
 */
package un.kernel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import so.kernel.core.DataSet;
import so.kernel.core.rules.KR_ArefConnector;
import so.kernel.core.rules.KR_ArefHTSetDate;
import un.kernel.core.rule.KR_HTConnectorFactory;
import un.kernel.core.rule.KR_HTSetDateFactory;

/** Client.AREF true: the Aref tables, whose columns from 3 on shift by 2 (its own JVM). */
class ArefHistorizedTableTest {

  static {
    // Set in the static initializer, so the value is in place before the test method builds any
    // document.
    System.setProperty("Client.AREF", "TRUE");
  }

  @Test
  void arefTablesAreDefinedAndConnectedWithShiftedColumns() {
    HistorizedTableTest.Declaration doc = new HistorizedTableTest.Declaration();
    doc.defineHistorizedTable("CTY", "countryChanged");
    assertEquals("ArefHT countryChanged", doc.getDefinition("CTY"));
    so.kernel.core.KDocument.HtModel model = (so.kernel.core.KDocument.HtModel) doc.htModel("CTY", 4);
    assertEquals("ArefHT", model.kind);
    // Sort column 4 gives 4 − 2 = 2, while column 2, below the shift, stays 2.
    assertEquals(2, model.sortColumn);
    assertEquals(2, ((so.kernel.core.KDocument.HtModel) doc.htModel("CTY", 2)).sortColumn);

    DataSet target = new DataSet();
    KR_ArefConnector connector = (KR_ArefConnector) KR_HTConnectorFactory.getHTConnectorRule(
        doc, "CTY", 3, "NAM", target, "award");
    // Connector column 3 likewise becomes 3 − 2 = 1.
    assertEquals(1, connector.column);
    assertSame(target, connector.targetData);
    KR_ArefHTSetDate setDate = (KR_ArefHTSetDate) KR_HTSetDateFactory.getSetDateRule(doc, "CTY", target);
    assertEquals("CTY", setDate.tableName);
  }
}
