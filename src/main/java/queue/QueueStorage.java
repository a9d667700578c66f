package queue;

/**
 * The download service's responder for a job or the dispatcher: the service sends the response
 * broadcasts itself (DOWNLOAD_JOB_FINISHED_IND, DOWNLOAD_FILES_REMOVED) through App's local
 * broadcasts, so the responder carries no state of its own.
 */
public final class QueueStorage {
}
