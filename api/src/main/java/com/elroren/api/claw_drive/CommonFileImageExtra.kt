/*
 * Describes extra data of an image file (vid, width and height, generation parameters and source
 * files) and converts it to and from a BamValue object. Nested values are delegated:
 * CommonFileImageAIGCParams and CommonFileSourceFile supply their own fromJson, and the nested
 * object and list are passed to bamValueOrNull on the way out.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CommonFileImageExtra(
    val vid: String? = null,
    val width: Double? = null,
    val height: Double? = null,
    val imageAigcParams: CommonFileImageAIGCParams? = null,
    val sourceFiles: List<CommonFileSourceFile>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "vid" to vid.bamValueOrNull(),
        "width" to width.bamValueOrNull(),
        "height" to height.bamValueOrNull(),
        "image_aigc_params" to imageAigcParams.bamValueOrNull(),
        "source_files" to sourceFiles.bamValueOrNull(),
    )

    companion object {
        // A null json gives null; each source_files element is read as an object and built with
        // CommonFileSourceFile.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): CommonFileImageExtra? =
            json?.let {
                CommonFileImageExtra(
                    vid = it.fields["vid"].readString(),
                    width = it.fields["width"].readDouble(),
                    height = it.fields["height"].readDouble(),
                    imageAigcParams = it.fields["image_aigc_params"].readObject { obj -> CommonFileImageAIGCParams.fromJson(obj) },
                    sourceFiles = it.fields["source_files"].readList { child -> child.readObject { obj -> CommonFileSourceFile.fromJson(obj) } },
                )
            }
    }
}
