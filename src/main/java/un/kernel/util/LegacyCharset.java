/*
 * Converts between Java strings and byte arrays using one charset fixed at construction, taken
 * either from the given name or from the ".file.charset" client property, with ISO-8859-1 when
 * that property is null or empty. Names starting with "X-" are resolved reflectively to a class in
 * un.kernel.charset, and all other names go through Charset.forName. If no charset resolves, the
 * constructor fails with IllegalArgumentException.
 */
package un.kernel.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.nio.charset.Charset;

import so.kernel.core.Document;
import so.util.DebugOutput;

public class LegacyCharset {

  private String charsetName;
  private Charset charset;


  public LegacyCharset(String cn) {
    this.charsetName = cn;
    // load charset class
    loadClass();
  }

  public LegacyCharset() {
    this.charsetName = Document.getClientProperty(".file.charset");
    if (this.charsetName == null || "".equals(this.charsetName)) {
      // use default charset
      this.charsetName = "ISO-8859-1";
    }

    // load charset class
    loadClass();
  }


  /**
   * Names starting with "X-" are resolved to a charset class in un.kernel.charset,
   * all others via Charset.forName.
   */
  private void loadClass() {
    try {
      if (this.charsetName.toUpperCase().startsWith("X-")) {
        // Example: "X-foo" becomes "foo", then "Foo", so the class looked up is
        // un.kernel.charset.FooCharset; a bare "X-" leaves an empty array, chars[0] throws, and
        // the catch turns that into IllegalArgumentException.
        String s = this.charsetName.toLowerCase().replaceFirst("x-", "");
        char[] chars = s.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        String className = new String(chars);
          
        Class clazz = Class.forName("un.kernel.charset." + className + "Charset");
    
        // The first public constructor is called with the name and a null second argument; any
        // mismatch in its signature ends in the catch below.
        Object[] args = { charsetName, null };
        Constructor[] constructors = clazz.getConstructors();
        this.charset = (Charset) constructors[0].newInstance(args);
    
      } else {
        this.charset = Charset.forName(this.charsetName);
      }
    } catch(Exception e) {
      DebugOutput.print(">>> ERROR: " + this.charsetName + " " + "not installed or unknown.");
      throw new IllegalArgumentException(this.charsetName + " not installed or unknown.", e);
    }
  }


  public byte[] string2byte(String s) {
    byte[] bytes = {};
    try {
      ByteArrayOutputStream result = new ByteArrayOutputStream();
      Writer       wr     = new OutputStreamWriter(result, this.charset);
      wr.write(s);
      // Closing the writer flushes the encoder's pending bytes into the buffer, so this must come
      // before toByteArray.
      wr.close();
      bytes = result.toByteArray();
      result.close();
    } catch(IOException e) {
      e.printStackTrace();
    }
    return bytes;
  }


  public String byte2string(byte[] buffer) {
    StringBuffer sb = new StringBuffer();
    try {
      ByteArrayInputStream result = new ByteArrayInputStream(buffer);
      Reader       rd       = new InputStreamReader(result, this.charset);
      int          i = 0;
      // Chars are appended one at a time until end of stream; bytes the charset cannot map are
      // replaced by the reader instead of raising an error.
      while ((i = rd.read()) != -1) {
        sb.append((char)i);
      }
      rd.close();
      result.close();
    } catch(IOException e) {
      e.printStackTrace();
    }
    return sb.toString();
  }


  public String byte2string(byte[] buffer, int offset, int length) {
    StringBuffer sb = new StringBuffer();
    try {
      // Only bytes from offset up to offset+length are decoded, clamped to the buffer end: with a
      // 10-byte buffer, offset 8 and length 5 decode 2 bytes.
      ByteArrayInputStream result = new ByteArrayInputStream(buffer, offset, length);
      Reader       rd       = new InputStreamReader(result, this.charset);
      int   i = 0;
      while ((i = rd.read()) != -1) {
        sb.append((char)i);
      }
      rd.close();
      result.close();
    } catch(IOException e) {
      e.printStackTrace();
    }
    return sb.toString();
  }


  public String charsetName() {
    return this.charsetName;
  }

}
