/*
 * Represents a request with no parameters, so it serializes to an empty object.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SecurityGetImageUploadTokenRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SecurityGetImageUploadTokenRequest? =
            if (json == null) null else SecurityGetImageUploadTokenRequest()
    }
}
