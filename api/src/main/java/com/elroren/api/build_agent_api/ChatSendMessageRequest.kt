/*
 * Carries a send-message request made of a project id, a nested ClientClientMessage and a device
 * id, and converts it to and from a BAM JSON object. toJson hands the nested message whole to
 * bamValueOrNull, while fromJson rebuilds it through readObject with ClientClientMessage.fromJson.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * ChatSendMessageRequest json结构体
接口类型：json
 */
data class ChatSendMessageRequest(
    /** 项目 id */
    val projectId: String? = null,
    /** 消息 */
    val message: ClientClientMessage? = null,
    /** 设备id */
    val deviceId: String? = null,
) : BamJsonSerializable {
    /**
     * device_id uses the int64 helpers, bamInt64NumberOrNull here and readInt64 in fromJson,
     * although deviceId is a String in Kotlin.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "project_id" to bamValueOrNull(projectId),
            "message" to bamValueOrNull(message),
            "device_id" to bamInt64NumberOrNull(deviceId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChatSendMessageRequest? {
            if (json == null) return null
            return ChatSendMessageRequest(
                projectId = json.fields["project_id"].readString(),
                message = json.fields["message"].readObject { ClientClientMessage.fromJson(it) },
                deviceId = json.fields["device_id"].readInt64(),
            )
        }
    }
}
