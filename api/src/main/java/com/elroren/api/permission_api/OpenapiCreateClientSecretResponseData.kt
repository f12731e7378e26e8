/*
 * Wraps an optional OpenapiClientSecret under the client_secret key and leaves its inner structure
 * entirely to that type.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class OpenapiCreateClientSecretResponseData(
    val clientSecret: OpenapiClientSecret? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "client_secret" to bamValueOrNull(clientSecret),
    )

    companion object {
        // A null object yields null. Otherwise readObject hands the client_secret entry to
        // OpenapiClientSecret.fromJson, and whatever that call returns becomes the field.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiCreateClientSecretResponseData? = json?.let {
            OpenapiCreateClientSecretResponseData(
                clientSecret = readObject(it.fields["client_secret"]) { value -> OpenapiClientSecret.fromJson(value) },
            )
        }
    }
}
