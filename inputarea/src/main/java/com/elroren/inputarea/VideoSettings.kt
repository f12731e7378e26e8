/*
 * Pairs a video model name with a ratio, both plain strings.
 */
package com.elroren.inputarea

data class VideoSettings(
    val model: String = "",
    val ratio: String = ""
)
