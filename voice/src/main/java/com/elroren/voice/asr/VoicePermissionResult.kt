package com.elroren.voice.asr

/**
 * Result of a permission flow.
 *
 * @property state `true` when the permission is granted.
 * @property step Optional step identifier accompanying the result.
 */
data class VoicePermissionResult(
    val state: Boolean,
    val step: String? = null,
)
