package completion;

/**
 * Content of a download's finished notification: the title (the file name). channelCreated
 * tells whether the finish channel was registered in this process.
 */
public final class FinishNotificationBuilder {

    public static boolean channelCreated;

    public String title;
}
