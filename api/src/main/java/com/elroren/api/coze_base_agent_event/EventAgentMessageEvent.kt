/*
 * Converts an agent message event between a BamValue object and this data class. The event holds a
 * list of content parts, device info and a result mode. Nested values are decoded by the fromJson
 * of EventContentPart and EventDeviceInfo, so key changes in those types change what this class
 * reads.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventAgentMessageEvent(
    val content: List<EventContentPart>? = null,
    val deviceInfo: EventDeviceInfo? = null,
    val resultMode: String? = null,
): BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventAgentMessageEvent? {
            if (json == null) return null
            return EventAgentMessageEvent(
                content = readList(json.fields["content"]) { item ->
                    readObject(item, EventContentPart.Companion::fromJson)
                },
                deviceInfo = readObject(json.fields["device_info"], EventDeviceInfo.Companion::fromJson),
                resultMode = readString(json.fields["result_mode"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "content" to bamValueOrNull(content),
            "device_info" to bamValueOrNull(deviceInfo),
            "result_mode" to bamValueOrNull(resultMode),
        )
    }
}
