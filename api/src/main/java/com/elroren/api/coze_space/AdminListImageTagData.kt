/*
 * Carries one page of image tags along with hasMore and nextCursor. fromJson decodes each
 * image_tags element through AdminImageTag.fromJson, and toJson writes all three properties back
 * under the keys they were read from.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AdminListImageTagData(
    val imageTags: List<AdminImageTag>? = null,
    val hasMore: Boolean? = null,
    val nextCursor: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminListImageTagData? {
            if (json == null) return null
            // The positional arguments must follow the constructor order: the list, then hasMore,
            // then nextCursor.
            return AdminListImageTagData(
                readList(json.fields["image_tags"]) { value -> readObject(value) { AdminImageTag.fromJson(it) } },
                readBoolean(json.fields["has_more"]),
                readString(json.fields["next_cursor"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "image_tags" to bamValueOrNull(imageTags),
        "has_more" to bamValueOrNull(hasMore),
        "next_cursor" to bamValueOrNull(nextCursor),
    )
}
