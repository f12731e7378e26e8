/*
 * Converts the user auth-info list payload between a BamValue object and a data class. fromJson
 * returns null for a null object and builds each element through readObject and
 * OpenapiUserAuthInfo.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class OpenapiListAuthInfoResponseData(
    public val authInfos: List<OpenapiUserAuthInfo>? = null,
) : BamJsonSerializable {
    /**
     * The property authInfos is written under the snake_case key auth_infos, the same key that
     * fromJson reads back.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("auth_infos" to bamValueOrNull(authInfos))
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiListAuthInfoResponseData? {
            if (json == null) return null

            return OpenapiListAuthInfoResponseData(
                readList(json.fields["auth_infos"]) { value ->
                    readObject(value) { listValue ->
                        OpenapiUserAuthInfo.fromJson(listValue)
                    }
                },
            )
        }
    }
}
