package kd.bos.dataentity.utils;

/**
 * Stand-in for the host platform's StringUtils, with the member this library calls.
 */
public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
