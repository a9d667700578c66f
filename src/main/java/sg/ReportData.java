package sg;

/**
 * What a failed playlist load reports (StateListener.handleRequest); its text is what gets logged.
 */
public interface ReportData {
}
