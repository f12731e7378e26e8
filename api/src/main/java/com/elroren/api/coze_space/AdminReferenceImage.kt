/*
 * Holds an id, a tag and a CommonFile, and converts them to and from a Bam JSON object. toJson and
 * fromJson use the same three keys, so renaming a key in one needs the same change in the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AdminReferenceImage(
    public val id: String? = null,
    public val tag: String? = null,
    public val image: CommonFile? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "tag" to tag.bamValueOrNull(),
        "image" to image.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminReferenceImage? {
            if (json == null) return null
            // The image field is handed to CommonFile.fromJson through readObject, so CommonFile
            // decodes the nested layout and this class does not.
            return AdminReferenceImage(
                id = readString(json.fields["id"]),
                tag = readString(json.fields["tag"]),
                image = readObject(json.fields["image"]) { CommonFile.fromJson(it) },
            )
        }
    }
}
