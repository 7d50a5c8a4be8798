package so.util;

/**
 * Stand-in for the host framework's debug output: prints to standard error.
 */
public class DebugOutput {

  public static void print(String message) {
    System.err.println(message);
  }
}
