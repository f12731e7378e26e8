/*
 * Carries a plugin runtime's connection report: a status string, three connection flags, the MCP
 * server and probe tool names, an error code, a message and a check time. fromJson reads each
 * snake_case key into its property, and toJson writes the same nine keys back, so both lists must
 * change together. checkedAt is held as a String in memory, but it is read with readInt64 and
 * written with bamInt64NumberOrNull, so both of its conversions go through the int64 helpers.
 */
package com.elroren.api.coze_base_agent_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readString

/** 
 * 插件运行时连接状态。
 */
data class PluginPluginRuntimeConnectionState(
    // 连接状态值
    val status: String? = null,
    // 插件是否已解析
    val pluginResolved: Boolean? = null,
    // MCP 连接是否已建立
    val mcpConnected: Boolean? = null,
    // 本地应用是否已连接
    val localAppConnected: Boolean? = null,
    // MCP 服务器名称
    val mcpServerName: String? = null,
    // 探测使用的工具名称
    val probeToolName: String? = null,
    // 连接失败时的错误码
    val errorCode: String? = null,
    // 状态描述信息
    val message: String? = null,
    // 状态校验时间（以字符串表示的 int64 数值）
    val checkedAt: String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * 从 JSON 对象构建运行时连接状态实例。
         *
         * @param json 包含运行时连接状态信息的 BAM 对象
         * @return 构建好的插件运行时连接状态实例，若 json 为空则返回 null
         */
        fun fromJson(json: BamValue.ObjectValue?): PluginPluginRuntimeConnectionState? {
            // A null object gives a null result, not a state with every field null.
            if (json == null) return null
            // The three flags are read with readBoolean and the text fields with readString.
            // checked_at uses readInt64, whose String result fills checkedAt.
            return PluginPluginRuntimeConnectionState(
                status = readString(json.fields["status"]),
                pluginResolved = readBoolean(json.fields["plugin_resolved"]),
                mcpConnected = readBoolean(json.fields["mcp_connected"]),
                localAppConnected = readBoolean(json.fields["local_app_connected"]),
                mcpServerName = readString(json.fields["mcp_server_name"]),
                probeToolName = readString(json.fields["probe_tool_name"]),
                errorCode = readString(json.fields["error_code"]),
                message = readString(json.fields["message"]),
                checkedAt = readInt64(json.fields["checked_at"]),
            )
        }

    }

    /**
     * 将当前实例序列化为 BAM 对象格式。
     *
     * @return 表示运行时连接状态信息的 BAM 对象
     */
    override fun toJson(): BamValue.ObjectValue {
        // checked_at is the only key not written with bamValueOrNull. It uses bamInt64NumberOrNull
        // to pair with readInt64 in fromJson.
        return bamObject(
            "status" to bamValueOrNull(status),
            "plugin_resolved" to bamValueOrNull(pluginResolved),
            "mcp_connected" to bamValueOrNull(mcpConnected),
            "local_app_connected" to bamValueOrNull(localAppConnected),
            "mcp_server_name" to bamValueOrNull(mcpServerName),
            "probe_tool_name" to bamValueOrNull(probeToolName),
            "error_code" to bamValueOrNull(errorCode),
            "message" to bamValueOrNull(message),
            "checked_at" to bamInt64NumberOrNull(checkedAt),
        )
    }
}
