package so.kernel.core.rules;

import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.Rule;

/**
 * Stand-in for the host framework's rule that sets the validity date of a
 * historized table; it keeps what it was made with.
 */
public class KR_ArefHTSetDate extends Rule {

  public final Document document;
  public final String tableName;
  public final Data targetData;

  public KR_ArefHTSetDate(Document document, String tableName, Data targetData) {
    this.document = document;
    this.tableName = tableName;
    this.targetData = targetData;
  }
}
