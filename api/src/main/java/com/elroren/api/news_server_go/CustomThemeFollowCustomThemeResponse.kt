/*
 * Holds the code and message returned after following a custom theme, and converts them to and
 * from a BamValue object that uses the same key names.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class CustomThemeFollowCustomThemeResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomThemeFollowCustomThemeResponse? {
            // Returns null only for a null object; otherwise code is read as a Double and message
            // as a String, and an absent key is handed to its reader as null.
            if (json == null) return null
            return CustomThemeFollowCustomThemeResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
