/*
 * Maps a webhook request, made of an app id and a list of message strings, to and from a BamValue
 * object under the keys app_id and wechat_messages.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class ChannelWechatWebhookRequest(
    val appId: String? = null,
    val wechatMessages: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "app_id" to bamValueOrNull(appId),
        "wechat_messages" to bamValueOrNull(wechatMessages)
    )

    companion object {
        // Returns null for a null json; the message list is read one element at a time with
        // readString, while toJson hands the whole list to bamValueOrNull.
        fun fromJson(json: BamValue.ObjectValue?): ChannelWechatWebhookRequest? = json?.let {
            ChannelWechatWebhookRequest(
                appId = readString(it.fields["app_id"]),
                wechatMessages = readList(it.fields["wechat_messages"]) { value -> readString(value) }
            )
        }
    }
}
