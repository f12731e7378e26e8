/*
 * Carries no data: toJson always emits an empty JSON object, and fromJson returns a fresh instance
 * for any non-null object, ignoring its fields.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PublicApiDouyinServerRegisterCallbackReq : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiDouyinServerRegisterCallbackReq? = json?.let {
            PublicApiDouyinServerRegisterCallbackReq()
        }
    }
}
