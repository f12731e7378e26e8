/*
 * The logout response is empty: toJson always writes an object with no fields. fromJson returns a
 * fresh instance for any non-null object, whatever keys it holds, and returns null for null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * Logout response parameters
 */
class DeveloperApiLogoutResponse(
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(
            fields = emptyMap(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLogoutResponse? {
            if (json == null) return null
            return DeveloperApiLogoutResponse(
            )
        }
    }
}
