package so.kernel.core.rules;

import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.Rule;

/**
 * Stand-in for the host framework's rule that connects a field to a column
 * of an Aref historized table; it keeps what it was made with.
 */
public class KR_ArefConnector extends Rule {

  public final Document document;
  public final String tableName;
  public final int column;
  public final String fieldOrAwName;
  public final Data targetData;
  public final String award;

  public KR_ArefConnector(Document document, String tableName, int column,
      String fieldOrAwName, Data targetData, String award) {
    this.document = document;
    this.tableName = tableName;
    this.column = column;
    this.fieldOrAwName = fieldOrAwName;
    this.targetData = targetData;
    this.award = award;
  }
}
