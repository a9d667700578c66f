package app.topics;

import java.util.List;

/**
 * The answer of a Topics API request: plain topics and encrypted topics.
 */
public final class TopicsResult {
    public final List<TopicRecord> topics;
    public final List<EncryptedTopicRecord> encryptedTopics;

    public TopicsResult(List<TopicRecord> topics, List<EncryptedTopicRecord> encryptedTopics) {
        this.topics = topics;
        this.encryptedTopics = encryptedTopics;
    }
}
