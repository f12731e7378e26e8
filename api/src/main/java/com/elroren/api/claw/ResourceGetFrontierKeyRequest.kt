/*
 * Models a request with no fields: toJson always emits an empty object, and fromJson ignores the
 * contents and returns null only for null input.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ResourceGetFrontierKeyRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceGetFrontierKeyRequest? = json?.let {
            ResourceGetFrontierKeyRequest()
        }
    }
}
