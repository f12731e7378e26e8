/*
 * Carries seven optional request fields and converts them to and from a BamValue object keyed by
 * snake_case wire names. toJson and fromJson use the same keys, so a request written by one is
 * read back by the other. Typed fields are decoded by each type's own fromJson.
 */
package com.elroren.api.claw_device_action

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every field defaults to null, so a caller can build a request that sets only the fields it
 * needs.
 */
data class DeviceExpandSubscribeDeviceRequest(/**
     * 云端设备类型
     */
    val cloudDeviceType: DeviceDeviceType? = null,
    /**
     * 云端设备规格
     */
    val spec: DeviceDeviceSpec? = null,
    /**
     * 设备名称（可选）
     */
    val name: String? = null,
    /**
     * 设备用途（可选）
     */
    val purpose: DevicePurpose? = null,
    /**
     * 设备模式（可选）
     */
    val mode: DeviceDeviceMode? = null,
    /**
     * 指定 AgentId
     */
    val agentId: String? = null,
    /**
     * 消息 ID
     */
    val messageId: String? = null
) : BamJsonSerializable {
    /**
     * Maps each property to its snake_case key, for example agentId to agent_id. Every value, null
     * included, is passed through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
        "cloud_device_type" to bamValueOrNull(cloudDeviceType),
        "spec" to bamValueOrNull(spec),
        "name" to bamValueOrNull(name),
        "purpose" to bamValueOrNull(purpose),
        "mode" to bamValueOrNull(mode),
        "agent_id" to bamValueOrNull(agentId),
        "message_id" to bamValueOrNull(messageId)
        )
    }

    companion object {
        /**
         * A null object gives null rather than an empty request. Each field is looked up
         * separately in json.fields, which yields null for a missing key, so one absent key does
         * not affect the others.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeviceExpandSubscribeDeviceRequest? {
            if (json == null) return null
            return DeviceExpandSubscribeDeviceRequest(
                cloudDeviceType = DeviceDeviceType.fromJson(json.fields["cloud_device_type"]),
                spec = DeviceDeviceSpec.fromJson(json.fields["spec"]),
                name = readString(json.fields["name"]),
                purpose = DevicePurpose.fromJson(json.fields["purpose"]),
                mode = DeviceDeviceMode.fromJson(json.fields["mode"]),
                agentId = readString(json.fields["agent_id"]),
                messageId = readString(json.fields["message_id"])
            )
        }
    }
}
