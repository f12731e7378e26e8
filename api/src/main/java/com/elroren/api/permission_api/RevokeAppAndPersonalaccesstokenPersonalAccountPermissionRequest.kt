/*
 * Models the request body for revoking a personal account permission granted through app and
 * personal access token auth info, converting between this object and a BamValue object keyed by
 * snake_case names.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class RevokeAppAndPersonalaccesstokenPersonalAccountPermissionRequest(
    val crossaccountAuthinfo: OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "crossaccount_authinfo" to bamValueOrNull(crossaccountAuthinfo),
    )

    companion object {
        // Returns null for null input; otherwise the nested auth info is read from the
        // crossaccount_authinfo key through readObject and that type's own fromJson.
        fun fromJson(json: BamValue.ObjectValue?): RevokeAppAndPersonalaccesstokenPersonalAccountPermissionRequest? {
            if (json == null) {
                return null
            }
            return RevokeAppAndPersonalaccesstokenPersonalAccountPermissionRequest(
                crossaccountAuthinfo = readObject(json.fields["crossaccount_authinfo"]) { OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization.fromJson(it) },
            )
        }
    }
}
