/*
 * Carries one customer case between Kotlin and the BamValue JSON tree in both directions. toJson
 * writes each property under a snake_case key such as industry_tag, and fromJson reads those same
 * keys back, so renaming a key in one method means renaming it in the other. The cover and logo
 * fields are nested ProductCommonImageInfo objects, built through that type's own fromJson when
 * read.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Customer case.
 *
 * @param id Case ID.
 * @param cover Cover image information.
 * @param title Case title.
 * @param description Case description.
 * @param industryTag Industry tag.
 * @param platformTag Platform tag.
 * @param docPath Document path.
 * @param logo Customer logo information.
 * @param sort Sort value.
 */
data class AdminApiCustomerCase(
    val id: String? = null,
    val cover: ProductCommonImageInfo? = null,
    val title: String? = null,
    val description: String? = null,
    val industryTag: String? = null,
    val platformTag: String? = null,
    val docPath: String? = null,
    val logo: ProductCommonImageInfo? = null,
    val sort: Double? = null
) : BamJsonSerializable {
    /**
     * The id is held as a String but is written through bamInt64NumberOrNull as a 64-bit integer
     * number, which matches the readInt64 call in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "id" to bamInt64NumberOrNull(id),
            "cover" to bamValueOrNull(cover),
            "title" to bamValueOrNull(title),
            "description" to bamValueOrNull(description),
            "industry_tag" to bamValueOrNull(industryTag),
            "platform_tag" to bamValueOrNull(platformTag),
            "doc_path" to bamValueOrNull(docPath),
            "logo" to bamValueOrNull(logo),
            "sort" to bamValueOrNull(sort)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiCustomerCase? {
            // A null object gives back a null case, not a case with all fields empty.
            if (json == null) return null
            // Each field is read on its own, and the nested cover and logo objects are built by
            // readObject handing their value to ProductCommonImageInfo.fromJson.
            return AdminApiCustomerCase(
                id = readInt64(json.fields["id"]),
                cover = readObject(json.fields["cover"]) { ProductCommonImageInfo.fromJson(it) },
                title = readString(json.fields["title"]),
                description = readString(json.fields["description"]),
                industryTag = readString(json.fields["industry_tag"]),
                platformTag = readString(json.fields["platform_tag"]),
                docPath = readString(json.fields["doc_path"]),
                logo = readObject(json.fields["logo"]) { ProductCommonImageInfo.fromJson(it) },
                sort = readDouble(json.fields["sort"])
            )
        }
    }
}
