/*
 * Wraps a Context so it can be passed as one constructor argument.
 */
package app.task;

import android.content.Context;

/** Hands the application context to the emoji font load. */
public final class AppContextHolder {
    public final Context context;

    public AppContextHolder(Context context) {
        this.context = context;
    }
}
