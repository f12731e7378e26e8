// Stand-in for the podcast Capacitor plug-in (com.plugin.podcast.CapacitorPodcastPlugin, in no file; MainActivity only
// lists its class name): the stream player tells it of its progress, duration, seeks and state, which the plug-in
// would pass to the web page under method and event names no file gives, so it passes nothing on. It is no Capacitor
// Plugin, so MainActivity's plug-in list skips it.
package com.plugin.podcast;

public class CapacitorPodcastPlugin {
    public void onProcessChange(String state) {
    }

    public void onTimeupdate(double currentTimeSeconds) {
    }

    public void onDurationChange(double durationSeconds) {
    }

    public void onSeeked(double positionSeconds) {
    }
}
