/*
 * Converts the encryption configuration list response to and from a BamValue object under the
 * single key configurations, which toJson and fromJson must both use.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class OpenapiListEncryptionConfigurationResponseData(
    val configurations: List<OpenapiEncryptionConfigurationInfo?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "configurations" to bamValueOrNull(configurations),
    )

    companion object {
        // A null input object yields null; list elements are decoded one at a time through
        // readObject and OpenapiEncryptionConfigurationInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListEncryptionConfigurationResponseData? = json?.let {
            OpenapiListEncryptionConfigurationResponseData(
                readList(
                    it.fields["configurations"],
                ) { item ->
                    readObject(item) { obj -> OpenapiEncryptionConfigurationInfo.fromJson(obj) }
                },
            )
        }
    }
}
