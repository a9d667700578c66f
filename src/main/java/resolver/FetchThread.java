/*
 * Worker threads each probe one request and race to publish a result into an AtomicReference. A
 * run optionally waits delayMillis, then loops while it is not interrupted, not cancelled and no
 * result exists. Each pass takes one attempt from remainingAttempts, fetches the request and
 * classifies its status code. A success stores a new Request built from the response URL if none
 * is stored yet. Depending on the outcome's ordinal, the thread either tries again or interrupts
 * every peer and returns. All fields must be set before start, because run reads them without null
 * checks.
 */
package resolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import ads3.ViewShower;
import app.analytics.AnalyticsReporter;
import cancellation.CancelFlag;
import flags.IntFlags;
import http.Request;
import http.RequestBuilder;
import http.Call;
import pairs.SourceGroup;

/**
 * Worker that probes a request and publishes the first successful result to
 * a reference shared with its peer threads.
 */
public final class FetchThread extends Thread {

    public Request request;
    public AtomicInteger remainingAttempts;
    public long delayMillis;
    public ArrayList<Thread> peers;
    public CancelFlag cancelToken;
    public AtomicReference<Request> result;

    public FetchThread(String name) {
        super(name);
    }

    /**
     * Returns 3 for a successful response, 2 when probing should stop and 1
     * when it should be retried.
     */
    public static int classifyResponse(String label,
                                               final int statusCode,
                                               ViewShower shower)
            throws InterruptedException {
        // Any 4xx is final; for example, 404 returns 2 at once with no wait.
        if (statusCode >= 400 && statusCode <= 499) {
            return 2;
        }
        if (statusCode != 206 && statusCode != 200) {
            // isActive is true when the thread is interrupted, cancelled or a result exists. A
            // live thread waits 3 seconds, unless fetch reported an I/O failure as -1. Example:
            // 503 on a live thread sleeps and returns 1, and -1 returns 1 immediately.
            if (statusCode != -1 && !shower.isActive()) {
                Thread.sleep(TimeUnit.SECONDS.toMillis(3L));
            }
            return !shower.isActive() ? 1 : 2;
        }
        return 3;
    }

    public static SourceGroup fetch(
            Request request) {
        Call response = null;
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.setRequest(request);
            builder.limit = 1L;
            response = builder.build();
            response.execute();
            Integer code = response.getResponseCode();
            String url = response.getUrl();
            return new SourceGroup(code, url);
        } catch (Exception e) {
            // I/O failures are reported as status -1; anything else propagates
            if (e instanceof IOException) {
                return new SourceGroup(-1, "");
            }
            throw rethrow(e);
        } finally {
            // The call is cancelled on every path, success included, after its code and URL have
            // been read.
            if (response != null) {
                response.cancel();
            }
        }
    }

    public final String describe() {
        Class<?> clazz = FetchThread.class;
        return clazz.getSimpleName() + ": " + getId();
    }

    @Override
    public final void run() {
        String baseLabel = describe();
        Request currentRequest = this.request;
        try {
            if ((!isInterrupted() && !this.cancelToken.isCancelled()
                    && this.result.get() == null)) {
                if (this.delayMillis > 0) {
                    Thread.sleep(this.delayMillis);
                }
                while ((!isInterrupted() && !this.cancelToken.isCancelled()
                            && this.result.get() == null)) {
                    // getAndDecrement tests the count before taking one, so a counter starting at
                    // 3 allows at most 3 fetches by all threads that decrement it; at 0 or below
                    // this thread exits without interrupting peers.
                    if (this.remainingAttempts.getAndDecrement() <= 0) {
                        return;
                    }
                    SourceGroup response = fetch(currentRequest);
                    int code = classifyResponse(baseLabel, (Integer) response.first,
                            new ViewShower(this));
                    if (code == 3) {
                        // compareAndSet keeps the first published result, so a later success from
                        // another thread is discarded.
                        result.compareAndSet(null,
                                new Request((String) response.second, currentRequest));
                    }
                    int outcome = IntFlags.ordinal(code);
                    // Ordinals other than 1 and 2 loop for another attempt, while 1 and 2 end this
                    // thread after interrupting its peers.
                    if (outcome != 1 && outcome != 2) {
                        continue;
                    }
                    for (Thread peer : this.peers) {
                        if (peer != this) {
                            peer.interrupt();
                        }
                    }
                    return;
                }
            }
        } catch (InterruptedException ignored) {
        } catch (Exception ex) {
            // On an unexpected error, peers are interrupted too, so their loops or sleeps end, and
            // the failure is logged with the request URL.
            for (Thread peer : this.peers) {
                if (peer != this) {
                    peer.interrupt();
                }
            }
            AnalyticsReporter.logException(currentRequest.url, ex);
        } finally {
            describe();
        }
    }

    /**
     * The generic cast lets a checked exception pass through an unchecked signature, so fetch
     * rethrows non-I/O exceptions unchanged; the declared return value is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
