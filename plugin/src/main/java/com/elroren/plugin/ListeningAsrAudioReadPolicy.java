/*
 * Maps an audio read failure to a reason code. Permission is checked first, so a revoked
 * permission wins over an IllegalStateException.
 */
package com.elroren.plugin;

final class ListeningAsrAudioReadPolicy {

    private ListeningAsrAudioReadPolicy() {}

    public static String getInterruptionReason(RuntimeException error, boolean permissionGranted) {
        if (!permissionGranted || error instanceof SecurityException) {
            return "microphone_permission_revoked";
        }
        if (error instanceof IllegalStateException) {
            return "audio_record_illegal_state";
        }
        return "audio_record_read_failed";
    }
}
