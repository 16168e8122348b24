package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles task messages on the main thread.
 */
public final class AsyncTaskHandler extends Handler {
    /**
     * Always bound to the main looper, whatever thread creates it.
     */
    public AsyncTaskHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * The marker is ignored. This behaves exactly like the no-argument constructor.
     */
    public AsyncTaskHandler(byte marker) {
        this();
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be a TaskResult for every message, even unlisted what values, because the
        // cast comes before the switch.
        TaskResult obj = (TaskResult) msg.obj;
        // 1: finish the task with the first value; 2: pass all values to the task
        switch (msg.what) {
            case 1:
                // data must hold at least one value; an empty array throws
                // ArrayIndexOutOfBoundsException here, on the main thread.
                BackgroundTask.finish(obj.task, obj.data[0]);
                break;
            case 2:
                // onProgressUpdate runs on the main thread, because the handler always uses the
                // main looper.
                obj.task.onProgressUpdate(obj.data);
                break;
        }
    }
}
