/*
 * Response to the batch property lookup, holding a numeric code, an error message and a map from
 * event uuid to its properties, converted to and from a JSON object under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readJsonObject
import com.elroren.api.readString

public data class OperationBatchGetEventPropertiesResponse(
    public val code: Double? = null,
    /** 请求错误消息 */
    public val message: String? = null,
    /** 待查询事件的属性 */
    public val eventUuidPropertyMap: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "message" to message.bamValueOrNull(),
        "event_uuid_property_map" to eventUuidPropertyMap.bamValueOrNull(),
    )

    public companion object {
        // event_uuid_property_map is read with readJsonObject and kept as raw BamValue entries, so
        // property values are not decoded into typed fields and callers must inspect each BamValue
        // themselves.
        public fun fromJson(json: BamValue.ObjectValue?): OperationBatchGetEventPropertiesResponse? = json?.let {
            OperationBatchGetEventPropertiesResponse(
                code = it.fields["code"].readDouble(),
                message = it.fields["message"].readString(),
                eventUuidPropertyMap = it.fields["event_uuid_property_map"].readJsonObject(),
            )
        }
    }
}
