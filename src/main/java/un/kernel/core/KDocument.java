package un.kernel.core;

import un.globalConfig.util.GlobalConfigUtilities;

public abstract class KDocument extends so.kernel.core.KDocument {

  /**
   * Read once when the class loads, so a changed property takes effect only after a restart. Only
   * "true", in any case, selects the aref variant.
   */
  public static final String AREF;

  static {
    AREF = GlobalConfigUtilities.getProperty("Client.AREF");
  }

  public KDocument(String name) {
    super(name);
  }

  public final void defineHistorizedTable(String localHTName,
      String eventName) {

    // Params for defining ArefHT are different than for HT
    if (AREF != null && AREF.equalsIgnoreCase("true"))
      define_ArefHt(localHTName, eventName);
    else
      define_Ht(localHTName, eventName);
  }

  public final Object htModel(String name, int sortColumn) {

    // Params for defining ArefHT are different than for HT
    if (AREF != null && AREF.equalsIgnoreCase("true")) {
      // The aref model takes sort columns 3 and above shifted down by two, e.g. 5 becomes 3.
      // Columns 0 to 2 pass unchanged.
      if (sortColumn >= 3)
        sortColumn -= 2;
      return aht(name, sortColumn);
    } else {
      return htI18n(name, sortColumn);
    }
  }

}
