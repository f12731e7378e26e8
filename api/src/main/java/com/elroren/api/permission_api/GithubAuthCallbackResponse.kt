/*
 * Represents a callback response that carries no fields: toJson always gives an empty object, and
 * fromJson reads nothing from its input.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class GithubAuthCallbackResponse () : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): GithubAuthCallbackResponse? {
            // Only a null object yields null.
            if (json == null) return null
            return GithubAuthCallbackResponse(
            )
        }
    }
}
