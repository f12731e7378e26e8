/*
 * Response to the event search, holding an event list, a numeric code and an error message,
 * converted to and from a JSON object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class OpenSearchEventResponse(
    public val eventList: List<OpenOpenEvent>? = null,
    public val code: Double? = null,
    /** 请求错误消息 */
    public val message: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_list" to eventList.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
    )

    public companion object {
        // A null json gives a null response; each element of event_list is decoded through
        // OpenOpenEvent.fromJson, so nested events follow that type's own key mapping.
        public fun fromJson(json: BamValue.ObjectValue?): OpenSearchEventResponse? = json?.let {
            OpenSearchEventResponse(
                eventList = it.fields["event_list"].readList { it2 -> it2.readObject { it3 -> OpenOpenEvent.fromJson(it3) } },
                code = it.fields["code"].readDouble(),
                message = it.fields["message"].readString(),
            )
        }
    }
}
