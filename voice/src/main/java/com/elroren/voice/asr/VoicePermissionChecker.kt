package com.elroren.voice.asr

/**
 * Callers suspend until the user's answer to any prompt is known.
 */
interface VoicePermissionChecker {

    /** Checks the voice permission, requesting it if needed, and returns the outcome. */
    suspend fun checkAndRequestPermission(): VoicePermissionResult
}
