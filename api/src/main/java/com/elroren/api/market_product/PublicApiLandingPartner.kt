/*
 * Models one partner entry of a landing page and maps it to and from a Bam object. toJson and
 * fromJson use the same snake_case keys, so a value written by one is read by the other. The logo
 * is a nested object handled by ProductCommonImageInfo, and the tags are a list of strings.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 合作方数据
 */
data class PublicApiLandingPartner(
    /**
     * 合作方id
     */
    val id: String? = null,
    /**
     * 排序
     */
    val sort: Double? = null,
    /**
     * 企业名称
     */
    val companyName: String? = null,
    /**
     * 企业icon
     */
    val logo: ProductCommonImageInfo? = null,
    /**
     * 介绍
     */
    val introduction: String? = null,
    /**
     * tag列表
     */
    val partnerTags: List<String>? = null,
    /**
     * 跳转目标地址
     */
    val homeSpaceUrl: String? = null,
    /**
     * 模板地址
     */
    val templateUrl: String? = null
) : BamJsonSerializable {
    /**
     * The id is held as a String but written through bamInt64NumberOrNull, which pairs with the
     * readInt64 call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "sort" to bamValueOrNull(sort),
        "company_name" to bamValueOrNull(companyName),
        "logo" to bamValueOrNull(logo),
        "introduction" to bamValueOrNull(introduction),
        "partner_tags" to bamValueOrNull(partnerTags),
        "home_space_url" to bamValueOrNull(homeSpaceUrl),
        "template_url" to bamValueOrNull(templateUrl)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiLandingPartner? {
            // A null object gives a null partner rather than a partner whose fields are all empty.
            if (json == null) return null
            // Each field is read from its own key independently, and partner_tags is read one
            // element at a time with readString.
            return PublicApiLandingPartner(
                id = readInt64(json.fields["id"]),
                sort = readDouble(json.fields["sort"]),
                companyName = readString(json.fields["company_name"]),
                logo = readObject(json.fields["logo"], ProductCommonImageInfo::fromJson),
                introduction = readString(json.fields["introduction"]),
                partnerTags = readList(json.fields["partner_tags"]) { readString(it) },
                homeSpaceUrl = readString(json.fields["home_space_url"]),
                templateUrl = readString(json.fields["template_url"]),
            )
        }
    }
}
