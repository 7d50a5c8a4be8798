package so.kernel.core;

/**
 * Stand-in for the host framework's data field: holds one content and the
 * error message reported against it.
 */
public class DataField extends Data {

  private Object content;
  private String error;

  public void tryToSetContent(Object value) {
    content = value;
  }

  public Object getContent() {
    return content;
  }

  public String getString(String defaultValue) {
    return isEmpty() ? defaultValue : content.toString();
  }

  public double getDouble(double defaultValue) {
    Double d = getContentDouble();
    return d == null ? defaultValue : d.doubleValue();
  }

  public int getInt(int defaultValue) {
    Integer i = getContentInteger();
    return i == null ? defaultValue : i.intValue();
  }

  public Integer getContentInteger() {
    Double d = getContentDouble();
    return d == null ? null : Integer.valueOf(d.intValue());
  }

  public Double getContentDouble() {
    if (isEmpty())
      return null;
    if (content instanceof Number)
      return Double.valueOf(((Number) content).doubleValue());
    try {
      return Double.valueOf(content.toString().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  public void setError(String message) {
    error = message;
  }

  public String getError() {
    return error;
  }

  private boolean isEmpty() {
    return content == null || "".equals(content);
  }
}
