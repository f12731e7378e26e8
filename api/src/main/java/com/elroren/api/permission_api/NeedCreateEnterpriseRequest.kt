/*
 * Represents a request with no fields: toJson always emits an empty object and fromJson ignores
 * the input's contents.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class NeedCreateEnterpriseRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            NeedCreateEnterpriseRequest()
        }
    }
}
