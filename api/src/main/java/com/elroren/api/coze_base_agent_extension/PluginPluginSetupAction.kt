/*
 * Holds a setup action hint for a plugin, made up of an action type, a connector id, a device id
 * and a message, and converts it to and from a BAM object. fromJson and toJson use the same four
 * snake_case keys, so renaming a key on one side breaks the round trip.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 
 * 插件的设置动作提示。
 */
data class PluginPluginSetupAction(
    // 设置动作类型
    val actionType: String? = null,
    // 连接器标识
    val connectorId: String? = null,
    // 设备标识
    val deviceId: String? = null,
    // 提示消息
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * 从 JSON 对象构建设置动作提示实例。
         *
         * @param json 包含设置动作提示信息的 BAM 对象
         * @return 构建好的插件设置动作提示实例，若 json 为空则返回 null
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginSetupAction? {
            // A null object returns null rather than an action with empty fields.
            if (json == null) return null
            // All four fields are nullable Strings, so each key goes through readString.
            return PluginPluginSetupAction(
                actionType = readString(json.fields["action_type"]),
                connectorId = readString(json.fields["connector_id"]),
                deviceId = readString(json.fields["device_id"]),
                message = readString(json.fields["message"]),
            )
        }

    }

    /**
     * 将当前实例序列化为 BAM 对象格式。
     *
     * @return 表示设置动作提示信息的 BAM 对象
     */
    override fun toJson(): BamValue.ObjectValue {
        // Writes the four keys that fromJson reads, each wrapped with bamValueOrNull.
        return bamObject(
            "action_type" to bamValueOrNull(actionType),
            "connector_id" to bamValueOrNull(connectorId),
            "device_id" to bamValueOrNull(deviceId),
            "message" to bamValueOrNull(message),
        )
    }
}
