/*
 * Wraps one skill set for a save request, written to and read from a BamValue object under the
 * single key skill_set.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class AdminApiSaveSkillSetRequest(val skillSet: AdminApiSkillSet? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("skill_set" to bamValueOrNull(skillSet))

    companion object {
        // A null json gives null. The nested object is parsed by AdminApiSkillSet.fromJson through
        // readObject.
        fun fromJson(json: BamValue.ObjectValue?): AdminApiSaveSkillSetRequest? = json?.let { AdminApiSaveSkillSetRequest(skillSet = readObject(it.fields["skill_set"]) { AdminApiSkillSet.fromJson(it) }) }
    }
}
