/*
 * Converts an admin template image, made of an id, a CommonFile image and a list of string tags,
 * to and from a BAM JSON object; fromJson mirrors toJson key by key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminTemplateImage(
    val id: String? = null,
    val image: CommonFile? = null,
    val tags: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "image" to bamValueOrNull(image),
            "tags" to bamValueOrNull(tags),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminTemplateImage? {
            if (json == null) return null
            // tags is read element by element with readList, each item through readString, while
            // image goes through CommonFile.fromJson inside readObject.
            return AdminTemplateImage(
                id = json.fields["id"].readString(),
                image = json.fields["image"].readObject { CommonFile.fromJson(it) },
                tags = json.fields["tags"].readList { item -> item.readString() }
            )
        }
    }
}
