/*
 * Carries the filters and paging for listing applications to join an enterprise, as a BamValue
 * object. toJson renames each camelCase property to a snake_case key, for example pageSize to
 * page_size. fromJson reads those same keys, so a key changed in only one of the two stops that
 * field from coming back.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 申请加入企业列表请求体
 */
data class ListJoinApplicationRequest2(
    /**
     * 加入企业申请状态
     */
    val applicationStatus: OpenapiApplicationStatus? = null,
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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "application_status" to bamValueOrNull(applicationStatus),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "search_key" to bamValueOrNull(searchKey),
        "page" to bamValueOrNull(page),
        "page_size" to bamValueOrNull(pageSize),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ListJoinApplicationRequest2? {
            if (json == null) return null
            // The status value is handed unread to OpenapiApplicationStatus.fromJson, and that
            // type decides how it is parsed. The other four fields go through the shared read
            // helpers, and page and pageSize come back as Double.
            return ListJoinApplicationRequest2(
                applicationStatus = OpenapiApplicationStatus.fromJson(json.fields["application_status"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                searchKey = readString(json.fields["search_key"]),
                page = readDouble(json.fields["page"]),
                pageSize = readDouble(json.fields["page_size"]),
            )
        }
    }
}
