/*
 * Models an expand-subscribe device request: device type, spec, name, purpose, mode, agent id and
 * message id, all optional. toJson maps each property to a snake_case key. fromJson rebuilds the
 * request from those same keys, passing typed fields to their own fromJson and text fields to
 * readString.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeviceExpandSubscribeDeviceRequest(
    val cloudDeviceType: DeviceDeviceType? = null,
    val spec: DeviceDeviceSpec? = null,
    val name: String? = null,
    val purpose: DevicePurpose? = null,
    val mode: DeviceDeviceMode? = null,
    val agentId: String? = null,
    val messageId: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson below; renaming a key on only one side drops
     * that field on a round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cloud_device_type" to cloudDeviceType.bamValueOrNull(),
        "spec" to spec.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "purpose" to purpose.bamValueOrNull(),
        "mode" to mode.bamValueOrNull(),
        "agent_id" to agentId.bamValueOrNull(),
        "message_id" to messageId.bamValueOrNull(),
    )

    companion object {
        // Null input yields null rather than an empty request, so callers must handle a missing
        // request themselves.
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandSubscribeDeviceRequest? {
            if (json == null) {
                return null
            }
            return DeviceExpandSubscribeDeviceRequest(
                cloudDeviceType = DeviceDeviceType.fromJson(json.fields["cloud_device_type"]),
                spec = DeviceDeviceSpec.fromJson(json.fields["spec"]),
                name = json.fields["name"].readString(),
                purpose = DevicePurpose.fromJson(json.fields["purpose"]),
                mode = DeviceDeviceMode.fromJson(json.fields["mode"]),
                agentId = json.fields["agent_id"].readString(),
                messageId = json.fields["message_id"].readString(),
            )
        }
    }
}
