/*
 * Empty request for the login check: it serializes to an empty object, and fromJson returns an
 * instance for any non-null object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class FeishuIsFeishuLoginRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeishuIsFeishuLoginRequest? = json?.let {
            FeishuIsFeishuLoginRequest()
        }
    }
}
