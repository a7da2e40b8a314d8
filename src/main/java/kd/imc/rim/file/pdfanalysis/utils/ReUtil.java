/*
 * Small regex helpers that return null for null input instead of matching.
 */
package kd.imc.rim.file.pdfanalysis.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具类
 */
public class ReUtil {

    /**
     * 第一次匹配的第 groupIndex 组，无匹配时为 null
     */
    public static String get(String regex, CharSequence content, int groupIndex) {
        if (content == null) {
            return null;
        }
        // The regex is compiled on each call. Only the first match counts, and group 0 returns the
        // whole match.
        Matcher matcher = Pattern.compile(regex).matcher(content);
        return matcher.find() ? matcher.group(groupIndex) : null;
    }

    /**
     * 删除全部匹配的内容
     */
    public static String delAll(Pattern pattern, CharSequence content) {
        if (content == null) {
            return null;
        }
        // Every match is replaced with an empty string; the text between matches is kept in order.
        return pattern.matcher(content).replaceAll("");
    }
}
