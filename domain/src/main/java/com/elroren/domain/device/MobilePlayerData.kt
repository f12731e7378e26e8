/*
 * Value type where only streamConfig and currentTask may be null; equality compares every field.
 */
package com.elroren.domain.device

data class MobilePlayerData(
    val id: String,
    val name: String,
    val status: String,
    val podId: String,
    val screenshotUrl: String,
    val streamConfig: MobileStreamConfig?,
    val currentTask: MobileTask?,
)
