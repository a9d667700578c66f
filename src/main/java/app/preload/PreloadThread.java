package app.preload;

import app.videocache.Preloader;

/**
 * Runs the queued video preloads one after another until interrupted.
 */
public final class PreloadThread extends Thread {

    @Override
    public void run() {
        Preloader preloader = Preloader.getInstance();
        while (!isInterrupted()) {
            Runnable task;
            try {
                task = preloader.tasks.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                // One failed preload does not stop the ones queued after it.
            }
        }
    }
}
