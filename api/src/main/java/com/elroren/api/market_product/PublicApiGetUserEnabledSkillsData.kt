/*
 * Holds the list of skills a user has enabled, decoding it from a BamValue object under the single
 * key skills.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiGetUserEnabledSkillsData(
    val skills: List<PublicApiSkill>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skills" to bamValueOrNull(this.skills)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetUserEnabledSkillsData? {
            if (json == null) return null
            return PublicApiGetUserEnabledSkillsData(
                readList(json.fields["skills"]) { itm0 -> readObject(itm0) { itm1 -> PublicApiSkill.fromJson(itm1) } }
            )
        }
    }
}
