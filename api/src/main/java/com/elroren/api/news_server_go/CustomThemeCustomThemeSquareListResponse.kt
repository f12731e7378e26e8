/*
 * Converts one page of the custom theme square list to and from a BamValue object: toJson writes
 * each property under a snake_case key, and the companion fromJson reads the same keys back,
 * building each theme through CustomThemeCustomTheme.fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CustomThemeCustomThemeSquareListResponse(
    val themes: List<CustomThemeCustomTheme>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
    val updateTime: String? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    /**
     * All six pairs go to bamObject, each through a helper that accepts null; update_time is the
     * one key passed to bamInt64NumberOrNull, even though updateTime is held as a String.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "themes" to bamValueOrNull(themes),
        "next_cursor" to bamValueOrNull(nextCursor),
        "has_more" to bamValueOrNull(hasMore),
        "update_time" to bamInt64NumberOrNull(updateTime),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomThemeCustomThemeSquareListResponse? {
            if (json == null) return null
            // A missing key reaches its reader as null; each entry under themes is unwrapped by
            // readObject and then CustomThemeCustomTheme.fromJson, and update_time is read with
            // readInt64 to mirror how it is written.
            return CustomThemeCustomThemeSquareListResponse(
                themes = readList(json.fields["themes"]) { item -> readObject(item, { itemObj -> CustomThemeCustomTheme.fromJson(itemObj) }) },
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"]),
                updateTime = readInt64(json.fields["update_time"]),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}
