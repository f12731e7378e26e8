/*
 * Holds a list of strings under the key showed_bots_list and converts it to and from a BamValue
 * object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class NewEventsListFollowedEventsRequest(
    val showedBotsList: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "showed_bots_list" to bamValueOrNull(showedBotsList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewEventsListFollowedEventsRequest? {
            // A null input yields null rather than an empty request; otherwise each list element
            // is read with readString.
            if (json == null) return null
            return NewEventsListFollowedEventsRequest(
                showedBotsList = readList(json.fields["showed_bots_list"]) { readString(it) },
            )
        }
    }
}
