/*
 * Pairs a ratio value with its label; equality compares both.
 */
package com.elroren.domain.video

data class VideoChatRatioOption(
    val value: String,
    val label: String,
)
