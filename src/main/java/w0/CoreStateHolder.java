package w0;

import u0.CoreConfig;

/** Holds the loaded core config, or null. */
public final class CoreStateHolder {
    public static CoreConfig config;
}
