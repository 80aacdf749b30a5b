/*
 * Wraps the FontRequestState that create returns when a system provider matches.
 */
package app.task;

/** Holds the loader of the emoji font that was found. */
public final class FontLoaderHolder {
    public final FontRequestState loader;

    public FontLoaderHolder(FontRequestState loader) {
        this.loader = loader;
    }
}
