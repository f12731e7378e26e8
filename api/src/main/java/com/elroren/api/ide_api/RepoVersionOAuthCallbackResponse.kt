/*
 * Represents a reply with no fields: toJson always emits an empty object, and fromJson ignores the
 * object's contents, returning null only for null input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class RepoVersionOAuthCallbackResponse() : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionOAuthCallbackResponse? {
            if (json == null) return null
            return RepoVersionOAuthCallbackResponse()
        }
    }
}
