/*
 * Describes a project search query, with its search type, keyword, page size and cursor, and
 * mirrors it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class ProjectSearchProjectRequest(
    // 搜索类型
    val type: CommonSessionSearchType? = null,
    // 搜索关键字
    val keyword: String? = null,
    // 每页返回数量限制
    val limit: Double? = null,
    // 下一页游标
    val cursor: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "type" to bamValueOrNull(type),
            "keyword" to bamValueOrNull(keyword),
            "limit" to bamValueOrNull(limit),
            "cursor" to bamValueOrNull(cursor)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectSearchProjectRequest? {
            json ?: return null
            // A null object gives null, type is decoded by CommonSessionSearchType.fromJson, and
            // limit is read as a Double, so a page size of 20 comes back as 20.0.
            return ProjectSearchProjectRequest(
                type = CommonSessionSearchType.fromJson(json.fields["type"]),
                keyword = readString(json.fields["keyword"]),
                limit = readDouble(json.fields["limit"]),
                cursor = readString(json.fields["cursor"])
            )
        }
    }
}
