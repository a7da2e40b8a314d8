/*
 * Parses and formats dates with a given SimpleDateFormat pattern.
 */
package kd.imc.rim.file.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * A new formatter is created on each call because SimpleDateFormat is not thread-safe; text
     * that does not match the pattern throws ParseException.
     */
    public static Date parseDate(String pattern, String text) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    public static String formatDate(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
