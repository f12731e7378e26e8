/*
 * Payload with no fields, so toJson always emits an empty object.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PlaygroundEmptyData() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())
    companion object {
        // Any non-null object becomes a new instance whatever keys it holds, and null stays null.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundEmptyData? = json?.let { PlaygroundEmptyData() }
    }
}
