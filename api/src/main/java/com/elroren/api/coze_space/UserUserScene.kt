/*
 * Converts a scene's id, name and desc strings to and from a BamValue object; toJson and fromJson
 * use the same three keys, so both must change together.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserUserScene(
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
        fun fromJson(json: BamValue.ObjectValue?): UserUserScene? {
            // Returns null for a null input or field map; otherwise each property comes from its
            // own key lookup.
            val fields = json?.fields ?: return null
            return UserUserScene(
                id = readString(fields["id"]),
                name = readString(fields["name"]),
                desc = readString(fields["desc"])
            )
        }
    }
}
