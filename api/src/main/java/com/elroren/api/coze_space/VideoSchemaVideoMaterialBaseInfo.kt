/*
 * Converts a video material's descriptive metadata (name, description, three category values,
 * size, cover location and pin flag) to and from a BamValue object. toJson writes each property
 * under a snake_case key, and fromJson reads the same keys back. The two key lists must therefore
 * stay in step for a round trip to keep its values. Every property is nullable with a null
 * default, so a partly filled object can still be built.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class VideoSchemaVideoMaterialBaseInfo(
    val name: String? = null,
    val desc: String? = null,
    val tagCategory: VideoSchemaTagCategory? = null,
    val typeCategory: VideoSchemaResourceType? = null,
    val sourceCategory: VideoSchemaSourceCategory? = null,
    val size: Double? = null,
    val coverUri: String? = null,
    val coverUrl: String? = null,
    val isPin: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Every key is written even when its property is null; what a null becomes is left to
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "desc" to desc.bamValueOrNull(),
        "tag_category" to tagCategory.bamValueOrNull(),
        "type_category" to typeCategory.bamValueOrNull(),
        "source_category" to sourceCategory.bamValueOrNull(),
        "size" to size.bamValueOrNull(),
        "cover_uri" to coverUri.bamValueOrNull(),
        "cover_url" to coverUrl.bamValueOrNull(),
        "is_pin" to isPin.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): VideoSchemaVideoMaterialBaseInfo? {
            // A null input object yields a null result, not an empty instance.
            if (json == null) return null
            // The three category fields are passed raw to their own types' fromJson instead of a
            // readX helper, so their parsing rules live in those types.
            return VideoSchemaVideoMaterialBaseInfo(
                name = json.fields["name"].readString(),
                desc = json.fields["desc"].readString(),
                tagCategory = VideoSchemaTagCategory.fromJson(json.fields["tag_category"]),
                typeCategory = VideoSchemaResourceType.fromJson(json.fields["type_category"]),
                sourceCategory = VideoSchemaSourceCategory.fromJson(json.fields["source_category"]),
                size = json.fields["size"].readDouble(),
                coverUri = json.fields["cover_uri"].readString(),
                coverUrl = json.fields["cover_url"].readString(),
                isPin = json.fields["is_pin"].readBoolean(),
            )
        }
    }
}
