/*
 * Renders a throwable's full stack trace to a string through a StringWriter. If flushing throws
 * IOException, the method falls back to the message read first.
 */
package com.cyvotia.app354688.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ExceptionUtils {
    public static final String getStackTrace(Throwable throwable) {
        String stacktrace = throwable.getMessage();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        throwable.printStackTrace(printWriter);
        try {
            printWriter.flush();
            writer.flush();
            stacktrace = writer.toString();
        } catch (IOException e) {
        }

        return stacktrace;

    }
}
