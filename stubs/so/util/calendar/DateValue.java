package so.util.calendar;

import java.util.Date;

/**
 * Stand-in for the host framework's date value: a plain date.
 */
public class DateValue extends Date {

  public DateValue(long time) {
    super(time);
  }
}
