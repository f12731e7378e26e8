/*
 * Payload of the skill list reply, holding a list of skill metadata. fromJson reads
 * skill_meta_list element by element, and each element is parsed as an object by
 * CommonSkillMeta.fromJson. toJson writes the list back under the same key.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class ApiGetSkillListData(
    /** 技能列表 */
    val skillMetaList: List<CommonSkillMeta>? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "skill_meta_list" to bamValueOrNull(skillMetaList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiGetSkillListData? {
            if (json == null) return null
            return ApiGetSkillListData(
                skillMetaList = readList(json.fields["skill_meta_list"]) { e -> readObject(e) { od -> CommonSkillMeta.fromJson(od) } },
            )
        }
    }
}
