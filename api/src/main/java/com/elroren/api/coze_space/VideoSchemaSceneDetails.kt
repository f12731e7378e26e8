/*
 * Wraps an optional list of material files for a scene and converts it to and from a JSON object
 * under the single key files.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class VideoSchemaSceneDetails(
    val files: List<VideoSchemaMaterialFile>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "files" to bamValueOrNull(files),
    )

    companion object {
        // A null object yields null; otherwise each entry under files is read as an object and
        // decoded into a material file.
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaSceneDetails? = json?.let {
            VideoSchemaSceneDetails(
                files = readList(it.fields["files"]) { item -> readObject(item) { value -> VideoSchemaMaterialFile.fromJson(value) } }
            )
        }
    }
}
