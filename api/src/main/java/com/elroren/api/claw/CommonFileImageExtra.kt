/*
 * Maps an image file's extra data to and from a BamValue object, using snake_case keys that toJson
 * writes and fromJson reads back under the same names. Nested AIGC parameters and source files are
 * built by their own fromJson, so their shape is defined in those classes.
 */
package com.elroren.api.claw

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
    /**
     * Key names here must match those read in fromJson, or a round trip loses the field.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "vid" to vid.bamValueOrNull(),
            "width" to width.bamValueOrNull(),
            "height" to height.bamValueOrNull(),
            "image_aigc_params" to imageAigcParams.bamValueOrNull(),
            "source_files" to sourceFiles.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonFileImageExtra? {
            if (json == null) return null
            return CommonFileImageExtra(
                vid = json.fields["vid"].readString(),
                width = json.fields["width"].readDouble(),
                height = json.fields["height"].readDouble(),
                imageAigcParams = json.fields["image_aigc_params"].readObject { CommonFileImageAIGCParams.fromJson(it) },
                sourceFiles = json.fields["source_files"].readList { it.readObject { CommonFileSourceFile.fromJson(it) } },
            )
        }
    }
}
