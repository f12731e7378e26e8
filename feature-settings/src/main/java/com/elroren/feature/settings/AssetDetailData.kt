/*
 * Immutable snapshot of one asset's details, including voice, cover, duration and its attached
 * file list.
 */
package com.elroren.feature.settings

data class AssetDetailData(
    val id: String,
    val type: AssetDetailType,
    val name: String,
    val description: String,
    val voiceName: String,
    val voiceDescription: String,
    val materialSource: Boolean,
    val coverUrl: String,
    val durationMs: Long,
    val files: List<AssetDetailFile>,
)
