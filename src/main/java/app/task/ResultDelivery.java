/*
 * Carries a measured delay onto the UI thread and passes it, boxed as a Long, to the
 * DelayCallback; both taskType branches behave identically.
 */
package app.task;

public final class ResultDelivery implements Runnable {
    public final int taskType;

    public final DelayCallback callback;
    public final long delay;

    public ResultDelivery(
            DelayCallback callback,
            long delay,
            int taskType
    ) {
        this.taskType = taskType;


        this.callback = callback;
        this.delay = delay;

    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                // Autoboxing means a failure arrives as -1, never as null.
                Long value = this.delay;
                callback.onResult(value);
                return;
            }
            default: {
                Long value = this.delay;
                callback.onResult(value);
                return;

            }
        }
    }
}
