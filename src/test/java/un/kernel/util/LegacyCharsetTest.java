/*
 * Checks that LegacyCharset maps bytes to characters and back one for one: by default as
 * ISO-8859-1, or in the charset named by .file.charset.
 */
package un.kernel.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LegacyCharsetTest {

  @Test
  void highBytesSurviveTheRoundTrip() {
    byte[] bytes = { 0x41, (byte) 0x80, (byte) 0xE9, (byte) 0xFF };
    LegacyCharset latin = new LegacyCharset();
    assertEquals("ISO-8859-1", latin.charsetName());
    assertEquals("A\u0080\u00e9\u00ff", latin.byte2string(bytes));
    assertArrayEquals(bytes, latin.string2byte(latin.byte2string(bytes)));
    assertEquals("\u00e9", latin.byte2string(bytes, 2, 1));

    System.setProperty(".file.charset", "windows-1252");
    try {
      LegacyCharset client = new LegacyCharset();
      assertEquals("windows-1252", client.charsetName());
      // Byte 0x80 decodes to the euro sign in windows-1252 but to U+0080 in ISO-8859-1. In both
      // charsets the bytes still round-trip.
      assertEquals("A\u20ac\u00e9\u00ff", client.byte2string(bytes));
      assertArrayEquals(bytes, client.string2byte(client.byte2string(bytes)));
    } finally {
      System.clearProperty(".file.charset");
    }
  }
}
