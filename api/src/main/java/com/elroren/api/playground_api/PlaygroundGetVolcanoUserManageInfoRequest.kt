/*
 * Represents a request with no parameters: toJson always emits an empty object, and fromJson
 * ignores every field of a non-null input and returns a new instance.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class PlaygroundGetVolcanoUserManageInfoRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetVolcanoUserManageInfoRequest? {
            if (json == null) return null
            return PlaygroundGetVolcanoUserManageInfoRequest()
        }
    }
}
