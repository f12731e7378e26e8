/*
 * Maps a video script between a Kotlin data class and a BamValue object with snake_case keys, in
 * both directions. toJson turns each property into a keyed entry through bamValueOrNull. fromJson
 * reads the same keys back with the read helpers and hands nested parts to
 * VideoSchemaHiddenConfig.fromJson and VideoSchemaShotScript.fromJson. A round trip keeps a field
 * only while both methods use the same key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a script can be built from any subset of
 * fields.
 */
data class VideoSchemaVideoScript(
    val title: String? = null,
    val ratio: String? = null,
    val coverUri: String? = null,
    val resolution: String? = null,
    val hiddenConfig: VideoSchemaHiddenConfig? = null,
    val videoModel: String? = null,
    val shotScripts: List<VideoSchemaShotScript>? = null,
    val lastApplyTrackFilePath: String? = null,
    val lastVolcProjectId: String? = null,
    val lastVolcGroupId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The keys here are the wire names, such as cover_uri for coverUri, and must stay equal to
        // the keys that fromJson reads.
        return bamObject(
            "title" to bamValueOrNull(title),
            "ratio" to bamValueOrNull(ratio),
            "cover_uri" to bamValueOrNull(coverUri),
            "resolution" to bamValueOrNull(resolution),
            "hidden_config" to bamValueOrNull(hiddenConfig),
            "video_model" to bamValueOrNull(videoModel),
            "shot_scripts" to bamValueOrNull(shotScripts),
            "last_apply_track_file_path" to bamValueOrNull(lastApplyTrackFilePath),
            "last_volc_project_id" to bamValueOrNull(lastVolcProjectId),
            "last_volc_group_id" to bamValueOrNull(lastVolcGroupId),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaVideoScript? {
            // A null object gives a null script, not one with every field empty.
            if (json == null) {
                return null
            }
            // shot_scripts is decoded one element at a time: readList walks the list, and
            // readObject passes each element to VideoSchemaShotScript.fromJson.
            return VideoSchemaVideoScript(
                title = readString(json.fields["title"]),
                ratio = readString(json.fields["ratio"]),
                coverUri = readString(json.fields["cover_uri"]),
                resolution = readString(json.fields["resolution"]),
                hiddenConfig = readObject(json.fields["hidden_config"]) { VideoSchemaHiddenConfig.fromJson(it) },
                videoModel = readString(json.fields["video_model"]),
                shotScripts = readList(json.fields["shot_scripts"]) { readObject(it) { value -> VideoSchemaShotScript.fromJson(value) } },
                lastApplyTrackFilePath = readString(json.fields["last_apply_track_file_path"]),
                lastVolcProjectId = readString(json.fields["last_volc_project_id"]),
                lastVolcGroupId = readString(json.fields["last_volc_group_id"]),
            )
        }
    }
}
