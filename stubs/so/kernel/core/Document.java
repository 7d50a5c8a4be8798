package so.kernel.core;

/**
 * Stand-in for the host framework's document. The client settings are
 * read from the system properties.
 */
public abstract class Document {

  public static String getClientProperty(String name) {
    return System.getProperty(name);
  }
}
