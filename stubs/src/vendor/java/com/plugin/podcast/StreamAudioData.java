// Stand-in for the podcast plug-in's stream audio source (com.plugin.podcast.StreamAudioData, in no file): the stream
// player tells it of a stop. No stream is fetched here, so there is nothing to stop.
package com.plugin.podcast;

public class StreamAudioData {
    private static final StreamAudioData instance = new StreamAudioData();

    public static StreamAudioData getInstance() {
        return instance;
    }

    public void handleStopEvent() {
    }
}
