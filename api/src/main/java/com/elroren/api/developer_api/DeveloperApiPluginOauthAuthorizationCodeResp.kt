/*
 * Represents a response with no fields: toJson always produces an empty object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class DeveloperApiPluginOauthAuthorizationCodeResp : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginOauthAuthorizationCodeResp? {
            // Only a null object yields null. Any other object, empty or not, gives a new instance
            // whatever fields it holds.
            if (json == null) return null
            return DeveloperApiPluginOauthAuthorizationCodeResp()
        }
    }
}
