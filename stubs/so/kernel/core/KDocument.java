package so.kernel.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's kernel document: records the
 * historized tables defined on it and answers, for a table model, which
 * table, kind and sort column were asked for.
 */
public abstract class KDocument extends Document {

  private final Map<String, String> definitions = new HashMap<String, String>();

  public KDocument(String name) {
  }

  protected void define_Ht(String localHTName, String eventName) {
    definitions.put(localHTName, "HT " + eventName);
  }

  protected void define_ArefHt(String localHTName, String eventName) {
    definitions.put(localHTName, "ArefHT " + eventName);
  }

  /** The kind and event of the table defined under that name, or null. */
  public String getDefinition(String localHTName) {
    return definitions.get(localHTName);
  }

  protected Object htI18n(String name, int sortColumn) {
    return new HtModel("HT", name, sortColumn);
  }

  protected Object aht(String name, int sortColumn) {
    return new HtModel("ArefHT", name, sortColumn);
  }

  /** The model of a historized table. */
  public static class HtModel {
    public final String kind;
    public final String table;
    public final int sortColumn;

    HtModel(String kind, String table, int sortColumn) {
      this.kind = kind;
      this.table = table;
      this.sortColumn = sortColumn;
    }
  }
}
