/*
 * Carries a list of cross-account authorization entries for an enterprise, with total and has_more
 * paging values. It maps that data to and from a BamValue object. toJson and fromJson share the
 * same fixed snake_case keys, so the two must change together.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OpenapiGetAppsAndPATListForPersonalAccountPermissionAuthorizationResponseData(
    val enterpriseName: String? = null,
    val crossaccountAuthinfo: List<OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization>? = null,
    val total: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "enterprise_name" to bamValueOrNull(enterpriseName),
        "crossaccount_authinfo" to bamValueOrNull(crossaccountAuthinfo),
        "total" to bamInt64NumberOrNull(total),
        "has_more" to bamValueOrNull(hasMore),
    )

    companion object {
        // Null input gives null. Each crossaccount_authinfo element is unwrapped with readObject
        // and then parsed by OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): OpenapiGetAppsAndPATListForPersonalAccountPermissionAuthorizationResponseData? =
            if (json == null) null
            else OpenapiGetAppsAndPATListForPersonalAccountPermissionAuthorizationResponseData(
                enterpriseName = readString(json.fields["enterprise_name"]),
                crossaccountAuthinfo = readList(json.fields["crossaccount_authinfo"]) { readObject(it) { v -> OpenapiAppAndPATAuthInfoForPersonalAccountAuthorization.fromJson(v) } },
                total = readInt64(json.fields["total"]),
                hasMore = readBoolean(json.fields["has_more"]),
            )
    }
}
