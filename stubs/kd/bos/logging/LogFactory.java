package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the host platform's LogFactory. The logs it gives hand on to java.util.logging.
 */
public class LogFactory {

    public static Log getLog(Class<?> clazz) {
        Logger logger = Logger.getLogger(clazz.getName());
        return new Log() {
            @Override
            public void debug(String message, Object... args) {
                log(logger, Level.FINE, message, args);
            }

            @Override
            public void info(String message, Object... args) {
                log(logger, Level.INFO, message, args);
            }

            @Override
            public void warn(String message, Object... args) {
                log(logger, Level.WARNING, message, args);
            }

            @Override
            public void error(String message, Object... args) {
                log(logger, Level.SEVERE, message, args);
            }
        };
    }

    private static void log(Logger logger, Level level, String message, Object[] args) {
        if (!logger.isLoggable(level)) {
            return;
        }
        StringBuilder text = new StringBuilder();
        int argIndex = 0;
        int from = 0;
        int at;
        while ((at = message.indexOf("{}", from)) >= 0 && argIndex < args.length) {
            text.append(message, from, at).append(args[argIndex++]);
            from = at + 2;
        }
        text.append(message.substring(from));
        Throwable thrown = argIndex < args.length && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
        logger.log(level, text.toString(), thrown);
    }
}
