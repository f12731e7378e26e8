/*
 * Wraps a single skill id for conversion to and from a BamValue object under the key skill_id.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ApiDeleteSkillRequest (
    val skillId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Unlike the integration request's ids, this id is written with bamValueOrNull and read
        // back with readString.
        return bamObject(
            "skill_id" to bamValueOrNull(skillId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ApiDeleteSkillRequest? {
            if (json == null) return null
            return ApiDeleteSkillRequest(
                skillId = json.fields["skill_id"].readString()
            )
        }
    }
}
