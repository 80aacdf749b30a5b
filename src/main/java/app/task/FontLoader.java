/*
 * Queries the content providers that answer the emoji font intent and builds a font request for
 * the first one flagged as part of the system image. The outcome of the load is stored in volatile
 * fields, so a thread other than the loading one, such as the test's polling loop, sees it.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.provider.FontRequest;

/** Finds the first system emoji font provider, or null; keeps the font load's outcome. */
public final class FontLoader {
    public volatile Typeface typeface;
    public volatile Throwable failure;

    public static FontLoaderHolder create(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            // Non-system providers are skipped; create returns null when none match.
            if ((info.providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                FontRequest request = new FontRequest(
                        info.providerInfo.authority, info.providerInfo.packageName, "emojicompat-emoji-font");
                return new FontLoaderHolder(new FontRequestState(context, request));
            }
        }
        return null;
    }

    public void onLoaded(Typeface typeface) {
        this.typeface = typeface;
    }

    public void onFailed(Throwable failure) {
        this.failure = failure;
    }
}
