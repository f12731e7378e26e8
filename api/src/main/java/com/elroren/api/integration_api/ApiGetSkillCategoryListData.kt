/*
 * Holds a skill category listing, meaning the filters plus the categories grouped by filter type,
 * and converts it to and from the BamValue tree. In toJson, each map key is written as the text of
 * its wireValue. In fromJson, each key is parsed back as a number and passed to
 * CommonSkillFilterType.fromJson, so both directions rely on the keys being numeric.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamMap
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.getWireText
import com.elroren.api.readList
import com.elroren.api.readMap
import com.elroren.api.readObject

data class ApiGetSkillCategoryListData(
    /** 筛选器列表 */
    val filterList: List<CommonSkillFilter>? = null,
    /** 筛选分类，kv，key 筛选类型(映射 common.SkillFilterType)，value 筛选项列表 */
    val filterTypeCategory: Map<CommonSkillFilterType, List<CommonSkillCategory>>? = null
) : BamJsonSerializable {
    /**
     * The enum map key cannot be a JSON object key as it is, so bamMap gets a key function that
     * turns each filter type's wireValue into text.
     */
    override fun toJson() = bamObject(
        "filter_list" to bamValueOrNull(filterList),
        "filter_type_category" to bamMap(filterTypeCategory) { it.wireValue.getWireText() }
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetSkillCategoryListData? {
            if (json == null) return null
            return ApiGetSkillCategoryListData(
                filterList = readList(json.fields["filter_list"]) { e -> readObject(e) { od -> CommonSkillFilter.fromJson(od) } },
                // Map keys arrive as numeric strings; keys that do not parse become null
                filterTypeCategory = readMap(json.fields["filter_type_category"], { key -> key.toDoubleOrNull()?.let { d -> CommonSkillFilterType.fromJson(BamValue.NumberValue(d)) } }, { v -> readList(v) { e -> readObject(e) { od -> CommonSkillCategory.fromJson(od) } } }),
            )
        }
    }
}
