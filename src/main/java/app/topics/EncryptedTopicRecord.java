package app.topics;

/**
 * One encrypted topic from the Topics API: the ciphertext, the id of the key it was encrypted
 * with and the encapsulated key.
 */
public final class EncryptedTopicRecord {
    public final byte[] encryptedTopic;
    public final String keyIdentifier;
    public final byte[] encapsulatedKey;

    public EncryptedTopicRecord(byte[] encryptedTopic, String keyIdentifier, byte[] encapsulatedKey) {
        this.encryptedTopic = encryptedTopic;
        this.keyIdentifier = keyIdentifier;
        this.encapsulatedKey = encapsulatedKey;
    }
}
