package kd.bos.logging;

/**
 * Stand-in for the host platform's Log: messages take {} placeholders, and a Throwable given last
 * is logged with its stack trace.
 */
public interface Log {

    void debug(String message, Object... args);

    void info(String message, Object... args);

    void warn(String message, Object... args);

    void error(String message, Object... args);
}
