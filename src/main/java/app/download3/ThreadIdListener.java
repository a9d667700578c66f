/*
 * Callback given the id of the thread that first receives data for a range download.
 */
package app.download3;

public interface ThreadIdListener {
    void onThreadId(long threadId);
}
