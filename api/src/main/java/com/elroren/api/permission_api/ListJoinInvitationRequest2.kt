/*
 * Carries the filters and paging for listing invitations to join an enterprise. It matches the
 * application-list request except that the status is an OpenapiInvitationStatus under the
 * invitation_status key. toJson and fromJson use the same five snake_case keys, so the two must be
 * changed together.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 邀请列表请求体
 */
data class ListJoinInvitationRequest2(
    /**
     * 加入企业邀请状态
     */
    val invitationStatus: OpenapiInvitationStatus? = null,
    /**
     * 企业ID
     */
    val enterpriseId: String? = null,
    /**
     * 搜索关键字
     */
    val searchKey: String? = null,
    /**
     * 页码
     */
    val page: Double? = null,
    /**
     * 一页包含的数量
     */
    val pageSize: Double? = null
) : BamJsonSerializable {
    /**
     * Every key is passed to bamObject even when its property is null, and bamValueOrNull decides
     * how null is written.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "invitation_status" to bamValueOrNull(invitationStatus),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "search_key" to bamValueOrNull(searchKey),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListJoinInvitationRequest2? {
            if (json == null) return null
            // Only a null object yields null. invitation_status goes unread to
            // OpenapiInvitationStatus.fromJson rather than through a read helper.
            return ListJoinInvitationRequest2(
                invitationStatus = OpenapiInvitationStatus.fromJson(json.fields["invitation_status"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                searchKey = readString(json.fields["search_key"]),
                page = readDouble(json.fields["page"]),
                pageSize = readDouble(json.fields["page_size"]),
            )
        }
    }
}
