package un.kernel.core.rule;

import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_ArefConnector;
import so.kernel.core.rules.KR_HTConnector;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Use of the aref HT conncetor rule depending on client variable
 * 
 */
public class KR_HTConnectorFactory {
  // Params for defining ArefHT are different than for HT
  public static final String AREF = GlobalConfigUtilities
      .getProperty("Client.AREF");

  /**
   * AREF is read once at class load. Only "true", ignoring case, gives the aref connector. Null or
   * any other value gives KR_HTConnector.
   */
  public static Rule getHTConnectorRule(Document document, String tableName,
      int column, String fieldOrAwName, Data targetData, String award) {
    if (AREF != null && AREF.equalsIgnoreCase("true")) {
      // Columns 3 and above shift down by two for the aref connector, e.g. 4 becomes 2. Lower
      // columns are passed as given.
      if (column >= 3)
        column -= 2;
      return new KR_ArefConnector(document, tableName, column,
          fieldOrAwName, targetData, award);
    }

    else
      return new KR_HTConnector(document, tableName, column,
        fieldOrAwName, targetData, award);

  }
}
