/*
 * Holds optional per-kind metadata for a common file (image, audio, video and asset info) plus a
 * generation task id and status, and converts it to and from a BamValue object. toJson and
 * fromJson use the same key strings, so renaming a key on one side alone breaks the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CommonFileExtraStruct(
    val imageExtra: CommonFileImageExtra? = null,
    val audioExtra: CommonFileAudioExtra? = null,
    val videoExtra: CommonFileVideoExtra? = null,
    val volcAssetInfo: CommonFileVolcAssetInfo? = null,
    val genResourceTaskId: String? = null,
    val genResourceStatus: String? = null,
) : BamJsonSerializable {
    /**
     * Nested extras and the task id go through bamValueOrNull, but genResourceStatus, though held
     * as a String, is written through bamInt64NumberOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_extra" to bamValueOrNull(imageExtra),
        "audio_extra" to bamValueOrNull(audioExtra),
        "video_extra" to bamValueOrNull(videoExtra),
        "VolcAssetInfo" to bamValueOrNull(volcAssetInfo),
        "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
        "gen_resource_status" to bamInt64NumberOrNull(genResourceStatus),
    )

    public companion object {
        // A null object yields null rather than an empty struct; each nested extra is built by its
        // own fromJson, and the status is read back with readInt64 to mirror the write in toJson.
        public fun fromJson(json: BamValue.ObjectValue?): CommonFileExtraStruct? = json?.let { objectValue ->
            CommonFileExtraStruct(
            imageExtra = readObject(objectValue.fields["image_extra"]) { value -> CommonFileImageExtra.fromJson(value) },
            audioExtra = readObject(objectValue.fields["audio_extra"]) { value -> CommonFileAudioExtra.fromJson(value) },
            videoExtra = readObject(objectValue.fields["video_extra"]) { value -> CommonFileVideoExtra.fromJson(value) },
            volcAssetInfo = readObject(objectValue.fields["VolcAssetInfo"]) { value -> CommonFileVolcAssetInfo.fromJson(value) },
            genResourceTaskId = readString(objectValue.fields["gen_resource_task_id"]),
            genResourceStatus = readInt64(objectValue.fields["gen_resource_status"]),
            )
        }
    }
}
