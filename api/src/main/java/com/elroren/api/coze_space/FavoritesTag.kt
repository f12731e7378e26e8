/*
 * Describes one favorites tag, whose id, name and description are all held as strings. It converts
 * to and from a BamValue object under the keys id, name and desc.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FavoritesTag(
    val id: String? = null,
    val name: String? = null,
    val desc: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "name" to bamValueOrNull(name),
        "desc" to bamValueOrNull(desc)
    )

    companion object {
        // Returns null when the object is null; otherwise each field is read through readString
        // from its own key.
        fun fromJson(json: BamValue.ObjectValue?): FavoritesTag? =
            if (json == null) null else FavoritesTag(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                desc = readString(json.fields["desc"])
            )
    }
}
