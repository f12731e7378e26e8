/*
 * A request with no fields: toJson always produces an empty object, and fromJson ignores the
 * object's contents, returning a new instance for any non-null input and null otherwise.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class OnboardingGetAgentCountRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingGetAgentCountRequest? {
            if (json == null) {
                return null
            }
            return OnboardingGetAgentCountRequest()
        }
    }
}
