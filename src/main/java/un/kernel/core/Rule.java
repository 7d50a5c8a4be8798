package un.kernel.core;

import so.kernel.core.DataField;

/**
 * Base of the project's rules.
 */
public abstract class Rule extends so.kernel.core.Rule {

  /**
   * Reports the message against the field for the given kernel event.
   */
  public static void error(DataField field, String message, int kernelEvent) {
    field.setError(message);
  }
}
