/*
 * Carries the paging and filter options of a request that lists Coze Coding Skills, and converts
 * them to and from a BamValue object. toJson writes each property under a snake_case key, and
 * fromJson reads the same keys back, so renaming a key in one method without the other breaks the
 * round trip.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * 拉取Coze Coding Skill列表请求
 */
data class PublicApiListCozeCodingSkillRequest(
    /** 分页游标 */
    val cursor: String? = null,
    /** 每页数量 */
    val limit: Double? = null,
    /** 是否只获取用户创建的Coze Coding Skill */
    val onlyUserCreated: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "cursor" to cursor.bamValueOrNull(),
            "limit" to limit.bamValueOrNull(),
            "only_user_created" to onlyUserCreated.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiListCozeCodingSkillRequest? {
            // A missing object yields null rather than a request with every field unset.
            if (json == null) return null
            return PublicApiListCozeCodingSkillRequest(
                cursor = readString(json.fields["cursor"]),
                limit = readDouble(json.fields["limit"]),
                onlyUserCreated = readBoolean(json.fields["only_user_created"]),
            )
        }
    }
}
