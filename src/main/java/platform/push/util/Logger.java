/*
 * Thin wrapper over android.util.Log: getLogger makes a new instance tagged with the class's
 * simple name, and i and d write at info and debug level under that tag.
 */
package platform.push.util;

import android.util.Log;

/**
 * Writes the push classes' log lines, tagged with the class's simple name.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(Class<?> cls) {
        return new Logger(cls.getSimpleName());
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }
}
