/*
 * The logout request has no fields. toJson always yields an empty object, and fromJson ignores the
 * contents of any non-null object it is given, returning null only for null input.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Logout request parameters
 */
class DeveloperApiLogoutRequest(
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(
            fields = emptyMap(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLogoutRequest? {
            if (json == null) return null
            return DeveloperApiLogoutRequest(
            )
        }
    }
}
