/*
 * Holds the context of a session tool call (caller identity, device info, working directory and
 * client message id) and maps it to and from a BamValue object under snake_case keys. toJson and
 * fromJson must use the same key strings, or a round trip loses that field.
 */
package com.elroren.api.coze_base_agent_plugins

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class SessionSessionToolCallContext(
    val identity: SessionIdentity? = null,
    val deviceInfo: EventDeviceInfo? = null,
    val workingDir: String? = null,
    val clientMessageId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "identity" to bamValueOrNull(identity),
            "device_info" to bamValueOrNull(deviceInfo),
            "working_dir" to bamValueOrNull(workingDir),
            "client_message_id" to bamValueOrNull(clientMessageId),
        )

    companion object {
        // A null object gives null. Otherwise the nested identity and device info are parsed by
        // their own fromJson, and the two strings are read with readString.
        fun fromJson(json: BamValue.ObjectValue?): SessionSessionToolCallContext? {
            if (json == null) return null
            return SessionSessionToolCallContext(
                identity = readObject(json.fields["identity"]) {
                    SessionIdentity.fromJson(it)
                },
                deviceInfo = readObject(json.fields["device_info"]) {
                    EventDeviceInfo.fromJson(it)
                },
                workingDir = readString(json.fields["working_dir"]),
                clientMessageId = readString(json.fields["client_message_id"])
            )
        }
    }
}
