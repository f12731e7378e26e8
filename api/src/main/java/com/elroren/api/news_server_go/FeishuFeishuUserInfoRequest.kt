/*
 * Request body with no fields: toJson emits an empty object, and fromJson gives a new instance for
 * any non-null object, ignoring its contents.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class FeishuFeishuUserInfoRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FeishuFeishuUserInfoRequest? = json?.let {
            FeishuFeishuUserInfoRequest()
        }
    }
}
