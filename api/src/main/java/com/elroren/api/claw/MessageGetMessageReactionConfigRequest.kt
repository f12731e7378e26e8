/*
 * Request body for fetching the message reaction configuration. It carries no fields, so toJson
 * always yields an empty object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 获取消息反应配置
 */
class MessageGetMessageReactionConfigRequest() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageGetMessageReactionConfigRequest? {
            // Any non-null object gives a new instance, whatever fields it holds.
            if (json == null) return null
            return MessageGetMessageReactionConfigRequest()
        }
    }
}
