/*
 * Holds the page and page_size paging values for the token and app listing request and converts
 * them to and from a BAM object.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 查询个人号授权给团队的个人访问令牌和个人访问应用列表
 */
data class GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationRequest(
    val page: String? = null,
    val pageSize: String? = null
) : BamJsonSerializable {
    /**
     * Both fields are Strings here but go through the int64 helpers: bamInt64NumberOrNull on write
     * and readInt64 on read, which yields a String again for the constructor.
     */
    override fun toJson(): ObjectValue = bamObject(
        "page" to bamInt64NumberOrNull(page),
        "page_size" to bamInt64NumberOrNull(pageSize),
    )

    companion object {
        // A null object yields null instead of an empty request.
        fun fromJson(json: ObjectValue?): GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationRequest? {
            if (json == null) {
                return null
            }
            return GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationRequest(
                page = json.fields["page"].readInt64(),
                pageSize = json.fields["page_size"].readInt64(),
            )
        }
    }
}
