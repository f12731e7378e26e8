/*
 * Represents a user-info request with no parameters: toJson always produces an empty object, and
 * fromJson ignores all fields and returns a new instance, or null for null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

// Request for SSO user info (no parameters needed)
class DeveloperApiGetSSOUserInfoRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetSSOUserInfoRequest? = if (json == null) null else
            DeveloperApiGetSSOUserInfoRequest()
    }
}
