/*
 * Holds the message ID of a cancel request and converts it to and from a BamValue object under the
 * single key msg_id.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 取消消息ID
 *
 * @property msgId Message ID
 */
data class ClientCancelDetail(
    val msgId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("msg_id" to msgId.bamValueOrNull())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ClientCancelDetail? {
            // A null object yields null, while any non-null object yields an instance even when
            // msg_id is missing.
            if (json == null) {
                return null
            }
            return ClientCancelDetail(msgId = json.fields["msg_id"].readString())
        }
    }
}
