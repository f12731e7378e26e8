/*
 * Holds fixed string tags that name parts of the listening panel, its frame, header, speaker
 * fallback, waveform, footer and stop dialog, so every lookup of an element shares one string.
 */
package com.elroren.feature.listening

/**
 * Each value must stay unique, or two elements become indistinguishable by tag.
 */
object ListeningPanelTestTags {
    const val Frame = "listening_panel_frame"
    const val Header = "listening_panel_header"
    const val QuotaClock = "listening_panel_quota_clock"
    /**
     * These five tags name the parts of the speaker fallback drawing.
     */
    const val SpeakerFallbackFace = "listening_speaker_fallback_face"
    const val SpeakerFallbackHat = "listening_speaker_fallback_hat"
    const val SpeakerFallbackLeftEye = "listening_speaker_fallback_left_eye"
    const val SpeakerFallbackRightEye = "listening_speaker_fallback_right_eye"
    const val SpeakerFallbackMouth = "listening_speaker_fallback_mouth"
    const val Waveform = "listening_panel_waveform"
    const val RecordingCard = "listening_panel_recording_card"
    const val Footer = "listening_panel_footer"
    const val FooterAgentName = "listening_panel_footer_agent_name"
    const val FooterStatus = "listening_panel_footer_status"
    const val StopDialog = "listening_stop_dialog"
}
