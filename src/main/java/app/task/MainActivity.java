/*
 * onCreate starts two background jobs. One runs on a plain thread with the intent's URL and a
 * callback that writes to the TextView. The other runs on a single-thread pool with the app
 * context, fontLoader and that same pool.
 */
package app.task;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** Runs the delay test to the intent's URL, showing the delay, and the emoji font load. */
public final class MainActivity extends Activity {
    public final FontLoader fontLoader = new FontLoader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        setContentView(text);
        // Shows "Delay test failed" for -1, otherwise the number with " ms", e.g. "120 ms".
        DelayCallback callback = delay -> text.setText(delay == -1 ? "Delay test failed" : delay + " ms");
        new Thread(new BackgroundTask(this, getIntent().getDataString(), callback, 0)).start();
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        executor.execute(new BackgroundTask(new AppContextHolder(getApplicationContext()), fontLoader, executor, 1));
    }
}
