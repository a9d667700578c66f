package app.topics;

/**
 * One topic from the Topics API: the taxonomy and model versions it was computed with and its id.
 */
public final class TopicRecord {
    public final long taxonomyVersion;
    public final long modelVersion;
    public final int topicId;

    public TopicRecord(long taxonomyVersion, long modelVersion, int topicId) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicId = topicId;
    }
}
