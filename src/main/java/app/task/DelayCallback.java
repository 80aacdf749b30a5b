/*
 * Single-method interface, so MainActivity supplies it as a lambda.
 */
package app.task;

/** Gets the delay test's result in ms, or -1 when the test failed. */
public interface DelayCallback {
    void onResult(Long delay);
}
