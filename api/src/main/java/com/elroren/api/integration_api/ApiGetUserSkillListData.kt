/*
 * Holds one page of skill metadata plus a total, converting it to and from a Bam JSON object under
 * the snake_case keys skill_meta_list and total.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

data class ApiGetUserSkillListData(
    val skillMetaList: List<CommonSkillMeta>? = null,
    val total: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_meta_list" to bamValueOrNull(skillMetaList),
        "total" to bamValueOrNull(total),
    )

    companion object {
        fun fromJson(v: BamValue.ObjectValue?): ApiGetUserSkillListData? {
            if (v == null) return null
            return ApiGetUserSkillListData(
                skillMetaList = readList(v.fields["skill_meta_list"]) { ok -> readObject(ok) { x -> CommonSkillMeta.fromJson(x) } },
                total = readDouble(v.fields["total"]),
            )
        }
    }
}
