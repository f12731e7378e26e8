/*
 * Converts one reply, with text content, a type, two boolean flags and an optional nested
 * attachment, to and from a Bam JSON object. Camel-case properties map to snake_case keys such as
 * enable_push and hide_detail. The attachment is handed to AgentAttachment in both directions.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

public data class AgentReplyData(
    /** 消息内容 */
    public val content: String? = null,

    /** 卡片附件 */
    public val attachment: AgentAttachment? = null,

    /** 消息类型 */
    public val type: String? = null,

    /** 是否开启推送 */
    public val enablePush: Boolean? = null,

    /** 是否隐藏详情 */
    public val hideDetail: Boolean? = null,
) : BamJsonSerializable {

    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "attachment" to bamValueOrNull(attachment),
        "type" to bamValueOrNull(type),
        "enable_push" to bamValueOrNull(enablePush),
        "hide_detail" to bamValueOrNull(hideDetail),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AgentReplyData? {
            if (json == null) return null
            return AgentReplyData(
                content = readString(json.fields["content"]),
                attachment = readObject(json.fields["attachment"]) { AgentAttachment.fromJson(it) },
                type = readString(json.fields["type"]),
                enablePush = readBoolean(json.fields["enable_push"]),
                hideDetail = readBoolean(json.fields["hide_detail"]),
            )
        }
    }
}
