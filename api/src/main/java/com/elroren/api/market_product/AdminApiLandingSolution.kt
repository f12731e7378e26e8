/*
 * Converts a landing-page solution to and from a BamValue object; the solution has a cover image
 * and two case entries, each pairing a logo with a description. The id is held as a String in
 * Kotlin, but it is written with bamInt64NumberOrNull and read with readInt64, so only its stored
 * form uses the int64 helpers. Keys are snake_case, with the case numbers spelled case_1_ and
 * case_2_.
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
 * Every property is nullable with a null default, so a partial solution can be built with named
 * arguments alone.
 */
data class AdminApiLandingSolution(
    val id: String? = null,
    val sort: Double? = null,
    val categoryName: String? = null,
    val name: String? = null,
    val description: String? = null,
    val jumpLink: String? = null,
    val cover: ProductCommonImageInfo? = null,
    val case1Logo: ProductCommonImageInfo? = null,
    val case1Description: String? = null,
    val case2Logo: ProductCommonImageInfo? = null,
    val case2Description: String? = null
) : BamJsonSerializable {
    /**
     * Writes eleven keys, one per property. Only id uses the int64 helper; the other ten,
     * including the Double sort and the three image fields, go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "sort" to bamValueOrNull(sort),
        "category_name" to bamValueOrNull(categoryName),
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
        "jump_link" to bamValueOrNull(jumpLink),
        "cover" to bamValueOrNull(cover),
        "case_1_logo" to bamValueOrNull(case1Logo),
        "case_1_description" to bamValueOrNull(case1Description),
        "case_2_logo" to bamValueOrNull(case2Logo),
        "case_2_description" to bamValueOrNull(case2Description)
    )

    companion object {
        // Returns null for a null input. Otherwise it reads each key with the reader that matches
        // the property's type: readInt64 for id, readDouble for sort and readString for text. It
        // decodes cover, case_1_logo and case_2_logo through ProductCommonImageInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiLandingSolution? {
            if (json == null) {
                return null
            }
            return AdminApiLandingSolution(
                id = readInt64(json.fields["id"]),
                sort = readDouble(json.fields["sort"]),
                categoryName = readString(json.fields["category_name"]),
                name = readString(json.fields["name"]),
                description = readString(json.fields["description"]),
                jumpLink = readString(json.fields["jump_link"]),
                cover = readObject(json.fields["cover"], ProductCommonImageInfo.Companion::fromJson),
                case1Logo = readObject(json.fields["case_1_logo"], ProductCommonImageInfo.Companion::fromJson),
                case1Description = readString(json.fields["case_1_description"]),
                case2Logo = readObject(json.fields["case_2_logo"], ProductCommonImageInfo.Companion::fromJson),
                case2Description = readString(json.fields["case_2_description"])
            )
        }
    }
}
