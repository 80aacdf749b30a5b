/*
 * Runs one of two background jobs chosen by taskType, with its inputs passed untyped in first,
 * second and third. Type 0 times a HEAD request sent through the local SOCKS proxy and posts the
 * delay to the UI thread via ResultDelivery; any failure posts -1 instead. Any other type builds a
 * font loader from the given context and gives it the executor under its lock. It then starts
 * loading with a FontRequestCallback, and on any failure it reports to the callback and shuts the
 * executor down.
 */
package app.task;

import android.app.Activity;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the branch in run: 0 means the delay test, and every other value means font loading.
     */
    public final int taskType;
    /**
     * Cast in run to Activity for type 0 and to AppContextHolder otherwise; the casts sit outside
     * the try blocks, so a mismatch throws ClassCastException to the caller.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public BackgroundTask(Object first, Object second, Object third, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                CoreConfig config;
                int socksPort;
                long measuredDelay;
                Activity activity = (Activity) this.first;
                String url = (String) this.second;
                DelayCallback callback = (DelayCallback) this.third;
                int responseCode;
                HttpURLConnection connection = null;
                // Fails fast before any network work, because the result can only be delivered
                // through activity.runOnUiThread.
                Objects.requireNonNull(activity);
                config = CoreStateHolder.config;
                // Fall back to the default local SOCKS port when no core config is loaded
                if (config != null) {
                    socksPort = config.socksPort;
                } else {
                    socksPort = 10807;
                }

                android.util.Log.d("XrayCoreManager",
                        "getConnectedV2rayServerDelay: Testing delay to " + url + " via SOCKS port " + socksPort);

                try {
                    // Timing starts before the connection is opened, so the delay includes
                    // connection setup and the wait for headers, each bounded by the 5000 ms
                    // timeouts.
                    long startTime = System.currentTimeMillis();
                    Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", socksPort));
                    connection = (HttpURLConnection) new java.net.URL(url).openConnection(proxy);
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // HEAD fetches only the status and headers, and any response code counts as
                    // success.
                    connection.setRequestMethod("HEAD");
                    responseCode = connection.getResponseCode();
                    long delay = System.currentTimeMillis() - startTime;
                    connection.disconnect();

                    android.util.Log.d("XrayCoreManager",
                            "getConnectedV2rayServerDelay: Success! Response code: " + responseCode + ", Delay: " + delay + "ms");
                    measuredDelay = delay;
                } catch (Exception ex) {
                    if (connection != null) connection.disconnect();
                    android.util.Log.e("XrayCoreManager",
                            "getConnectedV2rayServerDelay: Failed to measure delay (VPN may not be running)", ex);
                    // -1 marks failure, since a real delay computed from two clock readings is
                    // normally zero or more.
                    measuredDelay = -1L;
                }

                // Passing 1 selects ResultDelivery's default branch.
                activity.runOnUiThread(new ResultDelivery(callback, measuredDelay, 1));
                return;
            }
            default: {
                AppContextHolder contextHolder = (AppContextHolder) this.first;
                FontLoader callback = (FontLoader) this.second;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.third;

                try {
                    FontLoaderHolder holder = FontLoader.create(contextHolder.context);
                    // A null holder means no font provider is available; throwing sends it to the
                    // same failure path as other errors.
                    if (holder == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    } else {
                        FontRequestState loader = holder.loader;

                        // The executor is written while holding loader.lock, before load is called
                        // on the next line.
                        synchronized (loader.lock) {
                            loader.executor = executor;
                        }

                        holder.loader.load(new FontRequestCallback(callback, executor));
                    }
                } catch (Throwable throwable) {
                    // Any Throwable, including the missing-provider RuntimeException, goes to the
                    // callback before the executor is shut down.
                    callback.onFailed(throwable);

                    executor.shutdown();
                }
            }
        }
    }
}
