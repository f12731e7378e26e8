/*
 * Carries the optional parameters for fetching one custom theme's data: an id, an event limit and
 * a paging cursor. fromJson maps the snake_case wire keys onto the properties. toJson writes them
 * back under the same keys, so a value read in comes back out under the keys it was read from.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class CustomThemeGetCustomThemeDataRequest(
    val id: String? = null,
    val eventLimit: String? = null,
    val cursor: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CustomThemeGetCustomThemeDataRequest? {
            if (json == null) return null
            return CustomThemeGetCustomThemeDataRequest(
                id = readString(json.fields["id"]),
                eventLimit = readInt64(json.fields["event_limit"]),
                cursor = readString(json.fields["cursor"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "event_limit" to bamInt64NumberOrNull(eventLimit),
        "cursor" to bamValueOrNull(cursor),
    )
}
