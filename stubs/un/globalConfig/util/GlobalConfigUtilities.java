package un.globalConfig.util;

/**
 * Stand-in for the product's global configuration module: the settings
 * are read from the system properties.
 */
public class GlobalConfigUtilities {

  public static String getProperty(String name) {
    return System.getProperty(name);
  }
}
