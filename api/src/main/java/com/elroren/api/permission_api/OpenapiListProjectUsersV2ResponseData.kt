/*
 * Holds one page of project members from the permission API, with the total count, page number and
 * page size, and converts it to and from the shared BamValue JSON tree. toJson writes each
 * property under a snake_case key, and the companion fromJson reads the same keys back. Each user
 * is built through OpenapiUserInfoV2.fromJson. The key names on both sides must match for a round
 * trip to keep its values.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * OpenapiListProjectUsersV2ResponseData model.
 * @param users Project member list
 * @param totalCount Total count
 * @param pageNumber Current page index
 * @param pageSize Number of records per page
 */
data class OpenapiListProjectUsersV2ResponseData(
    /**
     * 项目成员列表
     */
    val users: List<OpenapiUserInfoV2>? = null,
    /**
     * 总记录数
     */
    val totalCount: Double? = null,
    /**
     * 当前页码
     */
    val pageNumber: Double? = null,
    /**
     * 每页记录数
     */
    val pageSize: Double? = null
) : BamJsonSerializable {

    /**
     * Keys written here must match those read in fromJson below, or a renamed field drops out when
     * read back.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "users" to bamValueOrNull(this.users),
            "total_count" to bamValueOrNull(this.totalCount),
            "page_number" to bamValueOrNull(this.pageNumber),
            "page_size" to bamValueOrNull(this.pageSize)
        )
    }

    companion object {
        /**
         * Creates OpenapiListProjectUsersV2ResponseData from JSON object.
         */
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListProjectUsersV2ResponseData? {
            // A null object gives a null result, not an instance with every field null.
            if (json == null) return null

            // Each list element goes through readObject, which hands it to
            // OpenapiUserInfoV2.fromJson.
            return OpenapiListProjectUsersV2ResponseData(
                users = readList(json.fields["users"]) { readObject(it) { value -> OpenapiUserInfoV2.fromJson(value) } },
                totalCount = readDouble(json.fields["total_count"]),
                pageNumber = readDouble(json.fields["page_number"]),
                pageSize = readDouble(json.fields["page_size"])
            )
        }
    }
}
