/*
 * Carries the optional paging parameters for listing custom themes: a limit and a cursor. The
 * limit is held as a String yet read with readInt64 and written with bamInt64NumberOrNull, the
 * same pairing used for event_limit in the theme data request.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CustomThemeGetCustomThemeListRequest(
    val limit: String? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomThemeGetCustomThemeListRequest? {
            if (json == null) return null
            return CustomThemeGetCustomThemeListRequest(
                limit = readInt64(json.fields["limit"]),
                cursor = readString(json.fields["cursor"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "limit" to bamInt64NumberOrNull(limit),
        "cursor" to bamValueOrNull(cursor),
    )
}
