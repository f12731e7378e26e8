/*
 * Represents a request with no parameters: it always serialises to an empty object, and it turns
 * any non-null object into a new instance, ignoring its fields.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PlaygroundGetGenPicTimesRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetGenPicTimesRequest? {
            if (json == null) return null
            return PlaygroundGetGenPicTimesRequest()
        }
    }
}
