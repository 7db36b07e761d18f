/*
 * A single process-wide uncaught-exception handler. init installs it as the default and remembers
 * the handler that was there before. uncaughtException writes the trace to a file, then hands the
 * exception on so the usual crash handling still follows. init must run first, since
 * uncaughtException needs mContext.
 */
package com.quarovio.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes the stack trace of an uncaught exception to crash/&lt;time&gt;.log in the app's files
 * folder, then hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept, so the handler holds no screen alive.
        mContext = context.getApplicationContext();
        // A second init must not chain the handler to itself, nor to a handler installed after
        // the first init that hands on to this one.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            if (mDefaultHandler == null) {
                mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            }
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // mkdirs returns false when the folder already exists, which is harmless; a real failure
        // shows up as an IOException when the file is opened.
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        // The file is named by the current time in milliseconds, so logs sort by time.
        // try-with-resources closes the writer even if printing fails.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".log")))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("CrashHandler", "could not save the crash log", e);
        }
        // Skipped when there was no handler before the first init.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
