/*
 * Turns a realtime event from one service into a CodingChatRealtimePayload. The JSON payload text
 * is parsed, converted recursively into BamValue form, then decoded as a ServerServerMessage.
 */
package com.elroren.data.coding

import com.elroren.api.BamValue
import com.elroren.api.build_agent_api.ServerServerMessage
import com.elroren.data.common.json.DataJsonValue
import com.elroren.data.common.json.parseDataJsonObjectOrNull
import com.elroren.runtime.realtime.RealtimeEvent

fun RealtimeEvent.toCodingChatRealtimePayload(): CodingChatRealtimePayload? {
    // Events from any other service id yield null before any parsing.
    if (serviceId != 33555726) {
        return null
    }
    // Payload text that does not parse as a JSON object yields null.
    val payloadData = parseDataJsonObjectOrNull(payload)?.toBamObject() ?: return null
    val message = ServerServerMessage.fromJson(payloadData)
        ?.takeIf {
            // A message whose type, projectId and conversationId are all blank and whose content
            // is null counts as empty and yields null.
            !it.type.isNullOrBlank() || !it.projectId.isNullOrBlank() || !it.conversationId.isNullOrBlank() ||
                it.content != null
        }
        ?: return null
    return CodingChatRealtimePayload(message)
}

private fun DataJsonValue.ObjectValue.toBamObject(): BamValue.ObjectValue = BamValue.ObjectValue(
    buildMap(fields.size) {
        fields.forEach { (key, value) -> put(key, value.toBamValue()) }
    }
)

private fun DataJsonValue.toBamValue(): BamValue = when (this) {
    DataJsonValue.NullValue -> BamValue.NullValue
    is DataJsonValue.BooleanValue -> BamValue.BooleanValue(value)
    is DataJsonValue.StringValue -> BamValue.StringValue(value)
    is DataJsonValue.NumberValue -> BamValue.NumberValue(value.toDoubleOrNull() ?: 0.0)
    is DataJsonValue.ArrayValue -> BamValue.ArrayValue(values.map { it.toBamValue() })
    is DataJsonValue.ObjectValue -> toBamObject()
}
