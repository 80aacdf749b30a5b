/*
 * Runs one blocking font fetch on a caller-supplied executor and reports the result through a
 * FontRequestCallback. The executor field must be assigned before load is called, because the
 * constructor leaves it null.
 */
package app.task;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.ThreadPoolExecutor;

/** Fetches the font from its provider on the executor. */
public final class FontRequestState {
    public final Object lock = new Object();
    public ThreadPoolExecutor executor;
    private final Context context;
    private final FontRequest request;

    public FontRequestState(Context context, FontRequest request) {
        this.context = context;
        this.request = request;
    }

    public void load(FontRequestCallback callback) {
        executor.execute(() -> {
            try {
                FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                // A typeface is built only on STATUS_OK; any other status, or a null build result,
                // turns into the exception below.
                Typeface typeface = result.getStatusCode() == FontsContract.FontFamilyResult.STATUS_OK
                        ? FontsContract.buildTypeface(context, null, result.getFonts()) : null;
                if (typeface == null) {
                    throw new RuntimeException("Emoji font fetch failed: " + result.getStatusCode());
                }
                callback.onLoaded(typeface);
            } catch (Throwable failure) {
                callback.onFailed(failure);
            }
        });
    }
}
