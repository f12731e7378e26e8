/*
 * Carries an admin request that sets the order of skill sets, written and read as the list
 * skillSetIds under the key "skill_set_ids".
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

data class AdminApiSetSkillSetSortRequest(
    val skillSetIds: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_set_ids" to bamInt64ListOrNull(skillSetIds),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSetSkillSetSortRequest? {
            if (json == null) return null
            return AdminApiSetSkillSetSortRequest(
                readList(json.fields["skill_set_ids"]) { value -> readInt64(value) }
            )
        }
    }
}
