/*
 * Holds an optional provider id and nested auth info, and converts them to and from a BamValue
 * object under the keys provider_id and auth_info; toJson and fromJson must use the same key
 * strings for a round trip to work.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiUpdateCredProvider(
    val providerId: String? = null,
    val authInfo: OpenapiUpdateAuthInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "provider_id" to providerId.bamValueOrNull(),
        "auth_info" to authInfo.bamValueOrNull()
    )

    companion object {
        // Null input gives null; the auth_info value is parsed by OpenapiUpdateAuthInfo.fromJson
        // through readObject.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiUpdateCredProvider? {
            if (json == null) return null
            return OpenapiUpdateCredProvider(
                providerId = json.fields["provider_id"].readString(),
                authInfo = json.fields["auth_info"].readObject { OpenapiUpdateAuthInfo.fromJson(it) }
            )
        }
    }
}
