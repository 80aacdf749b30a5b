/*
 * Robolectric tests launch MainActivity, wait for both jobs to report, and check the text shown
 * and the font outcome. One test needs a microsocks binary on the PATH and a local HTTP server.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app; checks the failure paths of BackgroundTask's jobs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * launch asserts that every run ends with this message as the font job's failure.
     */
    private static final String NO_PROVIDER = "EmojiCompat font provider not available on this device.";

    private static String launch(Uri url) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(null, url)).setup().get();
        TextView text = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Polls up to 100 times at 100 ms, about 10 s in all, until the text is set and the font
        // failure is recorded; idling the main looper runs the tasks posted to it.
        for (int tries = 0; tries < 100 && (text.length() == 0 || activity.fontLoader.failure == null); tries++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(NO_PROVIDER, activity.fontLoader.failure.getMessage());
        System.out.println("MainActivity shows: " + text.getText());
        return text.getText().toString();
    }

    @Test
    public void showsTheDelayThroughMicrosocks() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with 200, and the -1 length means no response body.
        http.createContext("/", exchange -> exchange.sendResponseHeaders(200, -1));
        http.start();
        int port;
        // Binding port 0 yields a free port, which is closed again so microsocks can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process socks = new ProcessBuilder("microsocks", "-i", "127.0.0.1", "-p", "" + port).inheritIO().start();
        // The static config carries the proxy port; finally resets it so later tests start with
        // null.
        CoreStateHolder.config = new CoreConfig();
        CoreStateHolder.config.socksPort = port;
        try {
            // Waits up to 50 tries of 100 ms each for microsocks to accept connections before
            // launching.
            for (int tries = 0; tries < 50; tries++) {
                try (Socket probe = new Socket("127.0.0.1", port)) {
                    break;
                } catch (java.io.IOException notYet) {
                    Thread.sleep(100);
                }
            }
            // The text must be digits followed by " ms", e.g. "35 ms".
            assertTrue(launch(Uri.parse("http://127.0.0.1:" + http.getAddress().getPort())).matches("\\d+ ms"));
        } finally {
            CoreStateHolder.config = null;
            socks.destroy();
            http.stop(0);
        }
    }

    @Test
    public void failurePathsOfBothJobs() throws Exception {
        // A null URI gives a null data string, and the activity then shows the failure text.
        assertEquals("Delay test failed", launch(null));
        assertThrows(NullPointerException.class, () -> new BackgroundTask(null, "", null, 0).run());
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        // Run directly on the test thread, the font job must still leave its executor shut down.
        new BackgroundTask(new AppContextHolder(RuntimeEnvironment.getApplication()), new FontLoader(), executor, 1).run();
        assertTrue(executor.isShutdown());
    }
}
