/*
 * Holds one page of project users with the total and paging values, converting to and from
 * BamValue objects. fromJson parses each users entry through OpenapiUserInfo1.fromJson and reads
 * the three numbers with readDouble; toJson writes the same four keys back.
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
 * The count and paging fields are Double, so page arithmetic needs rounding: a totalCount of 45.0
 * with pageSize 20.0 gives 2.25, which ceil turns into 3 pages.
 */
data class OpenapiListProjectUsersResponseData(
    /** 用户列表 */
    val users: List<OpenapiUserInfo1>? = null,
    /** 总数 */
    val totalCount: Double? = null,
    /** 当前页码 */
    val pageNumber: Double? = null,
    /** 每页数量 */
    val pageSize: Double? = null,
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenapiListProjectUsersResponseData? {
            if (json == null) return null
            return OpenapiListProjectUsersResponseData(
                users = readList(json.fields["users"]) { item ->
                              readObject(item) { value -> OpenapiUserInfo1.fromJson(value) }
                            },
                totalCount = readDouble(json.fields["total_count"]),
                pageNumber = readDouble(json.fields["page_number"]),
                pageSize = readDouble(json.fields["page_size"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "users" to bamValueOrNull(users),
            "total_count" to bamValueOrNull(totalCount),
            "page_number" to bamValueOrNull(pageNumber),
            "page_size" to bamValueOrNull(pageSize),
        )
    }
}
