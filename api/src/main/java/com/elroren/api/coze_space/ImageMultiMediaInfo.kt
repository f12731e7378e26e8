/*
 * Holds seven optional properties of one image media record and maps them to and from a BAM object
 * keyed by snake_case names. toJson and fromJson use the same seven keys, so an instance written
 * by one can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ImageMultiMediaInfo(
    val taskId: String? = null,
    val mediaPath: String? = null,
    val mediaUri: String? = null,
    val mediaUrl: String? = null,
    val imageType: ImageImageType? = null,
    val additionalType: ImageAdditionalType? = null,
    val mediaExt: ImageMediaExt? = null,
) : BamJsonSerializable {

    /**
     * Plain strings and the two image type values each go through a bamValueOrNull overload for
     * their own type, while mediaExt is nested as its own object.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "task_id" to taskId.bamValueOrNull(),
            "media_path" to mediaPath.bamValueOrNull(),
            "media_uri" to mediaUri.bamValueOrNull(),
            "media_url" to mediaUrl.bamValueOrNull(),
            "image_type" to imageType.bamValueOrNull(),
            "additional_type" to additionalType.bamValueOrNull(),
            "media_ext" to mediaExt.bamValueOrNull(),
        )

    companion object {
        // Returns null only for a null object; any other object yields an instance. The two type
        // fields hand the raw field value to their own fromJson, while media_ext is first read as
        // an object by readObject and then passed to ImageMediaExt.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): ImageMultiMediaInfo? {
            if (json == null) return null

            return ImageMultiMediaInfo(
                taskId = json.fields["task_id"].readString(),
                mediaPath = json.fields["media_path"].readString(),
                mediaUri = json.fields["media_uri"].readString(),
                mediaUrl = json.fields["media_url"].readString(),
                imageType = ImageImageType.fromJson(json.fields["image_type"]),
                additionalType = ImageAdditionalType.fromJson(json.fields["additional_type"]),
                mediaExt = json.fields["media_ext"].readObject { ImageMediaExt.fromJson(it) },
            )
        }
    }
}
