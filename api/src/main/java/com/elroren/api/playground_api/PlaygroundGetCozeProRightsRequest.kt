/*
 * A request with no fields. It always serializes to an empty object, and fromJson builds a fresh
 * instance from any non-null object, ignoring its entries.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PlaygroundGetCozeProRightsRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetCozeProRightsRequest? {
            if (json == null) return null
            return PlaygroundGetCozeProRightsRequest()
        }
    }
}
