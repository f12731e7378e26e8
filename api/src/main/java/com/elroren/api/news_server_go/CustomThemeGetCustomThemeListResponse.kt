/*
 * Holds one page of the custom theme list reply: the themes, next_cursor and has_more for paging,
 * and a numeric code with a message. fromJson decodes the themes list one element at a time, while
 * toJson writes every property, the list included, through bamValueOrNull under the matching
 * snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CustomThemeGetCustomThemeListResponse(
    val themes: List<CustomThemeCustomTheme>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomThemeGetCustomThemeListResponse? {
            if (json == null) return null
            return CustomThemeGetCustomThemeListResponse(
                themes = readList(json.fields["themes"]) { readObject(it) { value -> CustomThemeCustomTheme.fromJson(value) } },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "themes" to bamValueOrNull(themes),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )
}
