/*
 * Static global slot; the tests set it, then reset it to null.
 */
package app.task;

/** Holds the loaded core config, or null. */
public final class CoreStateHolder {
    public static CoreConfig config;
}
