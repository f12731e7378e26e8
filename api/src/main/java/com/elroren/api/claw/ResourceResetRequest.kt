/*
 * A request with no fields: toJson always emits an empty object, and fromJson ignores what the
 * object holds.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class ResourceResetRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        // Only a null input gives null.
        public fun fromJson(json: BamValue.ObjectValue?): ResourceResetRequest? = json?.let { ResourceResetRequest() }
    }
}
