/*
 * Voiceprint flags with profile counts; a negative count throws IllegalArgumentException, and
 * profileCount may exceed maxProfileCount.
 */
package com.elroren.domain.listening

data class ListeningVoiceprintGate(
    val required: Boolean,
    val ready: Boolean,
    val canEnroll: Boolean,
    val profileCount: Int,
    val maxProfileCount: Int
) {
    init {
        require(profileCount >= 0) { "声纹档案数量不能为负数" }
        require(maxProfileCount >= 0) { "声纹名额不能为负数" }
    }
}
