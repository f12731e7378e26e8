/*
 * Holds every upload argument in a final field from construction onward, so the executor thread
 * later passes the same references that existed when the task was queued. run is the only consumer
 * of these fields.
 */
package com.elroren.plugin;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import java.io.File;

/**
 * The stop-meeting upload as queued on ListeningAsrPlugin's upload executor: it hands its
 * arguments to ListeningAsrPlugin.invokeStopMeetingUpload when the executor runs it.
 */
final class StopMeetingUploadTask implements Runnable {
    private final ListeningAsrPlugin plugin;
    private final File audioFile;
    private final String recordingId;
    private final int timeout;
    private final String meetingId;
    private final String url;
    private final JSObject headers;
    private final long startedAt;
    private final PluginCall call;
    private final String ownershipKey;

    /**
     * No argument is checked here; a null is stored as given and reaches invokeStopMeetingUpload
     * unchanged.
     */
    StopMeetingUploadTask(
            ListeningAsrPlugin plugin,
            File audioFile,
            String recordingId,
            int timeout,
            String meetingId,
            String url,
            JSObject headers,
            long startedAt,
            PluginCall call,
            String ownershipKey) {
        this.plugin = plugin;
        this.audioFile = audioFile;
        this.recordingId = recordingId;
        this.timeout = timeout;
        this.meetingId = meetingId;
        this.url = url;
        this.headers = headers;
        this.startedAt = startedAt;
        this.call = call;
        this.ownershipKey = ownershipKey;
    }

    @Override
    public void run() {
        // Arguments pass in the same order as the constructor's parameters, so a new upload value
        // needs a field, a constructor parameter and a slot in this call together.
        ListeningAsrPlugin.invokeStopMeetingUpload(
                plugin, audioFile, recordingId, timeout, meetingId, url, headers, startedAt, call, ownershipKey);
    }
}
