/*
 * Pairs a skill category type with a category name and moves them to and from a Bam object. The
 * type goes through CommonSkillCategoryType's wire codes and the name through readString.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CommonSkillCategory(
    val categoryType: CommonSkillCategoryType? = null,
    val categoryName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "category_type" to bamValueOrNull(categoryType),
        "category_name" to bamValueOrNull(categoryName),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CommonSkillCategory? {
            // Returns null only for a null object; a category_type code with no enum entry leaves
            // categoryType null.
            json ?: return null
            return CommonSkillCategory(
                categoryType = CommonSkillCategoryType.fromJson(json.fields["category_type"]),
                categoryName = readString(json.fields["category_name"]),
            )
        }
    }
}
