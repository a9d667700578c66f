package text;

import java.util.Arrays;
import java.util.List;

/**
 * Texts and the codes they stand for: the download service's intent actions (event codes 1 ..),
 * the response statuses its replies carry, the quality heights; and small text builders.
 */
public final class Strings {

    /** The download service's actions; an action's event code is its position + 1. */
    private static final List<String> EVENTS = Arrays.asList(
            "DOWNLOAD_START_REQ", "DOWNLOAD_START_RESP",
            "DOWNLOAD_RESTART_REQ", "DOWNLOAD_RESTART_RESP",
            "DOWNLOAD_PAUSE_REQ", "DOWNLOAD_PAUSE_RESP",
            "DOWNLOAD_RESUME_REQ", "DOWNLOAD_RESUME_RESP",
            "DOWNLOAD_REMOVE_REQ", "DOWNLOAD_REMOVE_RESP",
            "DOWNLOAD_FINISH_REQ", "DOWNLOAD_FINISH_RESP",
            "DOWNLOAD_FINISHED_IND", "DOWNLOAD_FINISHED_INTERNAL_IND",
            "DOWNLOAD_FILES_REMOVED",
            "DOWNLOAD_ON_APPLICATION_START", "DOWNLOAD_ON_ENTER_FOREGROUND",
            "DOWNLOAD_CONNECTIVITY_CHANGE_IND", "DOWNLOAD_CONNECTIVITY_NEW_SETTINGS_IND",
            "DOWNLOAD_SERVICE_RESTART_INTERNAL_IND",
            "DOWNLOAD_BATTERY_CHARGER_STATE_CHANGE_IND", "DOWNLOAD_BATTERY_NEW_SETTINGS_IND",
            "DOWNLOAD_NOTIFICATIONS_NEW_SETTINGS_IND",
            "DOWNLOAD_SCHEDULED_JOB_START_IND", "DOWNLOAD_SCHEDULED_JOB_SHUTDOWN_IND",
            "DOWNLOAD_JOB_FINISHED_IND",
            "DOWNLOAD_RESTORE_CONNECTION_LOST_DOWNLOADS_IND",
            "DOWNLOAD_RESUME_WITHOUT_RESPONSE_INTERNAL_IND");

    /** Reply statuses: 1 done, 2 failed, 3 not supported for this download. */
    private static final List<String> STATUSES = Arrays.asList("SUCCESS", "FAILURE", "NOT_SUPPORTED");

    private Strings() {
    }

    /** The event code of a download service action; an unknown action throws. */
    public static int toEventCode(String action) {
        int index = EVENTS.indexOf(action);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown download action " + action);
        }
        return index + 1;
    }

    /** The text a reply carries for status code 1, 2 or 3. */
    public static String toResponseStatus(int status) {
        return STATUSES.get(status - 1);
    }

    /** The status code of a reply's status text; an unknown text throws. */
    public static int statusOrdinal(String status) {
        int index = STATUSES.indexOf(status);
        if (index < 0) {
            throw new IllegalArgumentException("Unknown response status " + status);
        }
        return index + 1;
    }

    /** The picture height of quality 1 (Full HD), 2 (HD) or 3 (SD). */
    public static int qualityHeight(int quality) {
        switch (quality) {
            case 1:
                return 1080;
            case 2:
                return 720;
            case 3:
                return 480;
            default:
                throw new IllegalArgumentException("Unknown quality " + quality);
        }
    }

    /** prefix followed by value, e.g. (8080, ":") gives ":8080". */
    public static String prefixed(long value, String prefix) {
        return prefix + value;
    }

    /** The element n places from the end of list (1 is the last). */
    public static Object getFromEnd(int n, List list) {
        return list.get(list.size() - n);
    }

    public static void appendAll(StringBuilder builder, Object value, String a, String b, String c) {
        builder.append(value).append(a).append(b).append(c);
    }
}
