/*
 * Models a reply that has no fields: toJson always writes an empty object, and fromJson ignores
 * the object's contents and returns null for null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeCodingCozeCodingDevSiteWebsocketProxyResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingDevSiteWebsocketProxyResponse? =
            json?.let {
                CozeCodingCozeCodingDevSiteWebsocketProxyResponse()
            }
    }
}
