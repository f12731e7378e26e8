/*
 * Stands for an empty payload: toJson writes an empty object, and fromJson maps any non-null
 * object to a new instance, dropping its fields.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ChannelDeleteFeishuChannelResponseData : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ChannelDeleteFeishuChannelResponseData? {
            if (json == null) return null
            return ChannelDeleteFeishuChannelResponseData()
        }
    }
}
