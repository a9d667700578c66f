package device;

/**
 * What the device tells about its user's settings: the language and the time zone.
 */
public interface DeviceInfo {

    /** The default locale's language code, for example "en". */
    String getLanguage();

    /** The default time zone's ID, for example "Europe/Berlin". */
    String getTimeZoneId();
}
