/*
 * A field-less request that serializes to an empty object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class CozeAgentGeneratePairCodeRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Any non-null object, whatever its keys, yields a fresh instance; null yields null.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentGeneratePairCodeRequest? = json?.let {
            CozeAgentGeneratePairCodeRequest()
        }
    }
}
