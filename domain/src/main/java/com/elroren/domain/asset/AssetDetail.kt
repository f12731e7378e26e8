/*
 * Immutable data class holding an asset's descriptive fields, voice details, cover, duration in
 * milliseconds and its attached files.
 */
package com.elroren.domain.asset

data class AssetDetail(
    val id: String,
    val type: String,
    val name: String,
    val description: String,
    val voiceName: String,
    val voiceDescription: String,
    val materialSource: Boolean,
    val coverUrl: String,
    val durationMs: Long,
    val files: List<AssetFile>
)
