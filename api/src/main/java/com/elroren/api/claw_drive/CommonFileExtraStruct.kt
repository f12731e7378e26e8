/*
 * Converts the optional image, audio and video extras and the generation-resource fields of a
 * stored file to and from a BamValue object keyed by snake_case names. Each media extra nests as
 * its own object and is decoded by that type's fromJson. toJson and fromJson use the same five
 * keys, so a renamed key must change in both.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommonFileExtraStruct(
    val imageExtra: CommonFileImageExtra? = null,
    val audioExtra: CommonFileAudioExtra? = null,
    val videoExtra: CommonFileVideoExtra? = null,
    val genResourceTaskId: String? = null,
    val genResourceStatus: String? = null,
) : BamJsonSerializable {
    /**
     * genResourceStatus is held as text but is written through bamInt64NumberOrNull, unlike the
     * other text field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_extra" to bamValueOrNull(imageExtra),
        "audio_extra" to bamValueOrNull(audioExtra),
        "video_extra" to bamValueOrNull(videoExtra),
        "gen_resource_task_id" to bamValueOrNull(genResourceTaskId),
        "gen_resource_status" to bamInt64NumberOrNull(genResourceStatus),
    )

    companion object {
        // A null input yields null, and gen_resource_status is read back through readInt64 to
        // match how it is written.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileExtraStruct? = json?.let {
            CommonFileExtraStruct(
                imageExtra = readObject(it.fields["image_extra"]) { value -> CommonFileImageExtra.fromJson(value) },
                audioExtra = readObject(it.fields["audio_extra"]) { value -> CommonFileAudioExtra.fromJson(value) },
                videoExtra = readObject(it.fields["video_extra"]) { value -> CommonFileVideoExtra.fromJson(value) },
                genResourceTaskId = readString(it.fields["gen_resource_task_id"]),
                genResourceStatus = readInt64(it.fields["gen_resource_status"]),
            )
        }
    }
}
