/*
 * Forwards one load outcome to a FontLoader, then stops the executor.
 */
package app.task;

import android.graphics.Typeface;

import java.util.concurrent.ThreadPoolExecutor;

/** Passes the font load's outcome on to the FontLoader, then shuts the executor down. */
public final class FontRequestCallback {
    public final FontLoader loader;
    public final ThreadPoolExecutor executor;

    public FontRequestCallback(FontLoader loader, ThreadPoolExecutor executor) {
        this.loader = loader;
        this.executor = executor;
    }

    public void onLoaded(Typeface typeface) {
        loader.onLoaded(typeface);
        // Shutdown lets the running task finish but rejects new ones, so the executor serves only
        // this load.
        executor.shutdown();
    }

    public void onFailed(Throwable failure) {
        loader.onFailed(failure);
        executor.shutdown();
    }
}
