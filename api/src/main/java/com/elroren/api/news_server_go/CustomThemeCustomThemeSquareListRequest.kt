/*
 * Describes a square list page request. limit stays a Kotlin string but goes through the int64
 * helpers, while cursor is an ordinary string, each stored under its JSON key.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CustomThemeCustomThemeSquareListRequest(
    val limit: String? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("limit" to bamInt64NumberOrNull(limit), "cursor" to bamValueOrNull(cursor))
    companion object {
    fun fromJson(json: BamValue.ObjectValue?): CustomThemeCustomThemeSquareListRequest? {
        if (json == null) return null
        // A request is built whenever the object itself is non-null; a missing key only passes
        // null into its reader.
        return CustomThemeCustomThemeSquareListRequest(limit = readInt64(json.fields["limit"]), cursor = readString(json.fields["cursor"]))
    }
    }
}
