/*
 * Holds a creator's numeric id, name, email and avatar URL, and converts it to and from a BamValue
 * object under the keys id, name, email and avatar_url.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class AcrositeDocCreator(
    public val id: Double? = null,
    public val name: String? = null,
    public val email: String? = null,
    public val avatarUrl: String? = null,
) : BamJsonSerializable {
    /**
     * avatarUrl is the only property whose key differs from its name; it is written as
     * "avatar_url".
     */
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "email" to email.bamValueOrNull(),
        "avatar_url" to avatarUrl.bamValueOrNull(),
    )

    public companion object {
        // Returns null for a null object. Otherwise it reads id as a double and the other fields
        // as strings, passed in constructor order.
        public fun fromJson(json: BamValue.ObjectValue?): AcrositeDocCreator? {
            if (json == null) return null
            return AcrositeDocCreator(
                readDouble(json.fields["id"]),
                readString(json.fields["name"]),
                readString(json.fields["email"]),
                readString(json.fields["avatar_url"]),
            )
        }
    }
}
