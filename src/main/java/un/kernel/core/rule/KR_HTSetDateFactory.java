package un.kernel.core.rule;

import so.kernel.core.Data;
import so.kernel.core.Document;
import so.kernel.core.Rule;
import so.kernel.core.rules.KR_ArefHTSetDate;
import so.kernel.core.rules.KR_HTSetDate;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Use of the aref HT setDate rule depending on client variable
 * 
 */
public class KR_HTSetDateFactory {
  // Params for defining ArefHT are different than for HT
  public static final String AREF = GlobalConfigUtilities
      .getProperty("Client.AREF");

  /**
   * Both rules get the same arguments. Only a Client.AREF of "true", in any case, picks the aref
   * rule. A missing or other value picks KR_HTSetDate.
   */
  public static Rule getSetDateRule(Document document, String tableName,
      Data targetData) {
    if (AREF != null && AREF.equalsIgnoreCase("true"))
      return new KR_ArefHTSetDate(document, tableName, targetData);
    else
      return new KR_HTSetDate(document, tableName, targetData);
  }
}
