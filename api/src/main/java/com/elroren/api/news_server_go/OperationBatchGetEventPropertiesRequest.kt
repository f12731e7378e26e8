/*
 * Request body carrying the event uuids whose properties are fetched in one batch, serialized
 * under the single key event_uuid_list and rebuilt from it by fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

public data class OperationBatchGetEventPropertiesRequest(
    /** 待查询的事件uuid列表 */
    public val eventUuidList: List<String>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "event_uuid_list" to eventUuidList.bamValueOrNull(),
    )

    public companion object {
        // A null json yields a null request; otherwise each list element is read as a string.
        public fun fromJson(json: BamValue.ObjectValue?): OperationBatchGetEventPropertiesRequest? =
            json?.let {
                OperationBatchGetEventPropertiesRequest(
                    eventUuidList = it.fields["event_uuid_list"].readList { it2 ->
                        it2.readString()
                    },
                )
            }
    }
}
