/*
 * Represents an empty request body. toJson always writes an object with no fields, and fromJson
 * ignores the contents of any object it gets.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ResourceResetV2Request : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ResourceResetV2Request? {
            // Only a null object gives null.
            json ?: return null
            return ResourceResetV2Request()
        }
    }
}
