/*
 * Builds the request that assigns device information to a conversation. It serialises the
 * conversation id and a nested device-info object to JSON and parses them back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class ExecutionDeviceUpdateConversationDeviceRequest(val conversationId: String? = null, val deviceInfo: ExecutionDeviceConversationDeviceInfo? = null) : BamJsonSerializable {
    /**
     * conversationId is held as a String but written through bamInt64NumberOrNull, and fromJson
     * reads it back with readInt64, so both directions use the int64 helpers rather than plain
     * string ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "conversation_id" to bamInt64NumberOrNull(conversationId),
        "device_info" to bamValueOrNull(deviceInfo),
    )

    companion object {
        // device_info is parsed by ExecutionDeviceConversationDeviceInfo's own fromJson, which is
        // passed to readObject as a function reference.
        fun fromJson(json: BamValue.ObjectValue?): ExecutionDeviceUpdateConversationDeviceRequest? =
            if (json == null) null else ExecutionDeviceUpdateConversationDeviceRequest(
                readInt64(json.fields["conversation_id"]),
                readObject(json.fields["device_info"], ExecutionDeviceConversationDeviceInfo.Companion::fromJson),
            )
    }
}
