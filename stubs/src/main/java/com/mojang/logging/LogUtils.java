// Stand-in for Mojang's logging library in this project: LogUtils (slf4j loggers that print INFO and above to the console).
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;
import org.slf4j.helpers.LegacyAbstractLogger;
import org.slf4j.helpers.MessageFormatter;

public final class LogUtils {
    private LogUtils() {
    }

    /** The logger named after the calling class. */
    public static Logger getLogger() {
        // Builds a console logger directly, while Mojang's LogUtils asks slf4j's LoggerFactory, so
        // logging configuration has no effect and TRACE and DEBUG stay off.
        return new ConsoleLogger(StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass().getName());
    }

    /** Minecraft's console shows INFO and above: errors and warnings go to standard error, the rest to standard output. */
    private static final class ConsoleLogger extends LegacyAbstractLogger {
        ConsoleLogger(String name) {
            this.name = name;
        }

        @Override
        public boolean isTraceEnabled() {
            return false;
        }

        @Override
        public boolean isDebugEnabled() {
            return false;
        }

        @Override
        public boolean isInfoEnabled() {
            return true;
        }

        @Override
        public boolean isWarnEnabled() {
            return true;
        }

        @Override
        public boolean isErrorEnabled() {
            return true;
        }

        @Override
        protected String getFullyQualifiedCallerName() {
            return null;
        }

        @Override
        protected void handleNormalizedLoggingCall(Level level, Marker marker, String pattern, Object[] arguments, Throwable throwable) {
            String line = "[" + level + "] [" + name + "]: " + MessageFormatter.basicArrayFormat(pattern, arguments);
            java.io.PrintStream out = level == Level.ERROR || level == Level.WARN ? System.err : System.out;
            out.println(line);
            if (throwable != null) {
                throwable.printStackTrace(out);
            }
        }
    }
}
