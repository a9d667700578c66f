package status;

/**
 * The texts of a download notification being built (the finished and the failed notification
 * each keep one): DownloadNotifier sets them before building the notification.
 */
public final class DefaultStatusProvider {
    public String title;
    public String text;
}
