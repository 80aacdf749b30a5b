/*
 * Holds the port number a SOCKS proxy listens on.
 */
package app.task;

/** The VPN core's config. */
public final class CoreConfig {
    public int socksPort;
}
