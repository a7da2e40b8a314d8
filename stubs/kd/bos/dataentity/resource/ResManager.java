package kd.bos.dataentity.resource;

/**
 * Stand-in for the host platform's ResManager. No translation resources are loaded here, so the
 * text given is the answer.
 */
public class ResManager {

    public static String loadKDString(String text, String resourceId, String systemType, Object... args) {
        return text;
    }
}
