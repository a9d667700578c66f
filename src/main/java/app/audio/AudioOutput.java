package app.audio;

/**
 * An audio renderer as its owner sees it: where its events go.
 */
public final class AudioOutput {
    public final EventDispatcher eventDispatcher;

    public AudioOutput(EventDispatcher eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
