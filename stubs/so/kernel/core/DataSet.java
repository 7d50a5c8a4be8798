package so.kernel.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host framework's data set: named child sets and named
 * fields, kept in the order they were made.
 */
public class DataSet extends Data {

  private final Map<String, DataSet> sets = new LinkedHashMap<String, DataSet>();
  private final Map<String, DataField> fields = new LinkedHashMap<String, DataField>();

  /** The child set of that name, made if absent. */
  public DataSet seg(String name) {
    DataSet set = sets.get(name);
    if (set == null) {
      set = new DataSet();
      sets.put(name, set);
    }
    return set;
  }

  /** The child set of that name, or null. */
  public DataSet ds(String name) {
    return sets.get(name);
  }

  /** A new, empty field of that name. */
  public DataField add(String name) {
    DataField field = new DataField();
    fields.put(name, field);
    return field;
  }

  /** The field of that name, or null. */
  public DataField de(String name) {
    return fields.get(name);
  }

  /** The child sets, in order. */
  public Enumeration elementsPos() {
    return Collections.enumeration(sets.values());
  }
}
