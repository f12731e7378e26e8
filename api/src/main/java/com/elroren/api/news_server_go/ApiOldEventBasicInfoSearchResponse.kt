/*
 * Wraps the list of EventsEventBasicInfo entries under the key "event_basic_info_list" and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ApiOldEventBasicInfoSearchResponse(
    val eventBasicInfoList: List<EventsEventBasicInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_basic_info_list" to bamValueOrNull(eventBasicInfoList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiOldEventBasicInfoSearchResponse? = if (json == null) {
            null
        } else {
            ApiOldEventBasicInfoSearchResponse(
                readList(json.fields["event_basic_info_list"]) { value ->
                    readObject(value) { EventsEventBasicInfo.fromJson(it) }
                },
            )
        }
    }
}
