/*
 * Holds the reply to a custom theme data request: the theme itself, next_cursor and has_more for
 * paging, and a numeric code with a message. fromJson builds the nested theme through
 * CustomThemeCustomTheme.fromJson. toJson passes each property, including the theme object, to
 * bamValueOrNull under the same snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class CustomThemeGetCustomThemeDataResponse(
    val theme: CustomThemeCustomTheme? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomThemeGetCustomThemeDataResponse? {
            // The result is null only when the argument is null; a non-null object always yields a
            // response instance.
            if (json == null) return null
            return CustomThemeGetCustomThemeDataResponse(
                theme = readObject(json.fields["theme"]) { CustomThemeCustomTheme.fromJson(it) },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "theme" to bamValueOrNull(theme),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )
}
