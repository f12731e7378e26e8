/*
 * Wraps a single success flag for conversion to and from a BamValue object under the key
 * "success".
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ApiAuthData(
    val success: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("success" to success.bamValueOrNull())

    companion object {
        // A null object yields a null result, not an ApiAuthData whose success is null.
        fun fromJson(json: BamValue.ObjectValue?): ApiAuthData? = json?.let {
            ApiAuthData(
                success = it.fields["success"].readBoolean(),
            )
        }
    }
}
