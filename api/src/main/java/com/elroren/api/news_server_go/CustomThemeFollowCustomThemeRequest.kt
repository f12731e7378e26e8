/*
 * Carries the id of the custom theme to follow, written to and read from a BamValue object under
 * the key id.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CustomThemeFollowCustomThemeRequest(
    val id: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomThemeFollowCustomThemeRequest? {
            // A null input gives a null request; any other object builds one, with a missing id
            // key passed to readString as null.
            if (json == null) return null
            return CustomThemeFollowCustomThemeRequest(
                id = readString(json.fields["id"])
            )
        }
    }
}
