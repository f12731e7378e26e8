/*
 * Empty reply type: toJson always returns an object with no fields. fromJson returns a new
 * instance for any non-null input and null otherwise.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class SpaceMessageProxyResponse : BamJsonSerializable {
    constructor()

    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceMessageProxyResponse? {
            return json?.let {
                SpaceMessageProxyResponse()
            }
        }
    }
}
