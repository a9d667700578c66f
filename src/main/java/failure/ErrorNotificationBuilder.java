package failure;

/**
 * Content of a download's error notification: the title (the file name) and the error text.
 * channelCreated tells whether the error channel was registered in this process.
 */
public final class ErrorNotificationBuilder {

    public static boolean channelCreated;

    public String title;
    public String text;
}
