package so.i18n;

/**
 * Stand-in for the host framework's i18n service. No translations are
 * installed, so the message of a key is the key itself.
 */
public class IntlObj {

  public static String createMessage(String module, String property) {
    return property;
  }
}
