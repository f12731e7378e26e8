/*
 * Holds the fields of a request to write content to a file on a named device, tied to a session
 * and a claw, and converts them to and from a BamValue object. toJson and fromJson use the same
 * snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * AgentDeviceAgentDeviceWriteRequest
 */
data class AgentDeviceAgentDeviceWriteRequest(
    /**
     * 设备名称
     */
    val deviceName: String? = null,
    /**
     * 文件路径（相对路径），可选
     */
    val filePath: String? = null,
    /**
     * 要写入的内容
     */
    val content: String? = null,
    /**
     * 会话ID
     */
    val sessionId: String? = null,
    /**
     * Claw ID
     */
    val clawId: String? = null,
) : BamJsonSerializable {
    /**
     * Every field goes through bamValueOrNull except session_id, which uses the Int64 helper even
     * though sessionId is a String. That key's wire form and Kotlin type differ, and fromJson
     * mirrors this with readInt64.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_name" to deviceName.bamValueOrNull(),
        "file_path" to filePath.bamValueOrNull(),
        "content" to content.bamValueOrNull(),
        "session_id" to sessionId.bamInt64NumberOrNull(),
        "claw_id" to clawId.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentDeviceAgentDeviceWriteRequest? {
            // A null object yields a null request, not one with every field null.
            if (json == null) return null
            return AgentDeviceAgentDeviceWriteRequest(
                deviceName = json.fields["device_name"].readString(),
                filePath = json.fields["file_path"].readString(),
                content = json.fields["content"].readString(),
                sessionId = json.fields["session_id"].readInt64(),
                clawId = json.fields["claw_id"].readString(),
            )
        }
    }
}
