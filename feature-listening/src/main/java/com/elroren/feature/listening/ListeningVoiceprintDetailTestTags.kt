/*
 * Holds the string tags UI tests use to find the voiceprint detail screen's name display, editor
 * and input, action card, re-enroll, delete and delete-loading nodes.
 */
package com.elroren.feature.listening

object ListeningVoiceprintDetailTestTags {
    const val NameDisplay = "listening_voiceprint_detail_name_display"

    const val NameEditor = "listening_voiceprint_detail_name_editor"

    const val NameInput = "listening_voiceprint_detail_name_input"

    const val ActionCard = "listening_voiceprint_detail_action_card"

    const val ReEnroll = "listening_voiceprint_detail_re_enroll"

    const val Delete = "listening_voiceprint_detail_delete"

    const val DeleteLoading = "listening_voiceprint_detail_delete_loading"
}
