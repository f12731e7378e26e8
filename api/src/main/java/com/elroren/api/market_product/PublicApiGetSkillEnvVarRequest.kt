/*
 * Names the skill and version whose environment variables are requested. Both are Kotlin Strings,
 * yet they are written with bamInt64NumberOrNull and read back with readInt64.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class PublicApiGetSkillEnvVarRequest(
    val skillId: String? = null,
    val version: String? = null,
) : BamJsonSerializable {
    /**
     * Changing either key or helper here must be matched in fromJson, which reads the same keys
     * with the int64 reader.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamInt64NumberOrNull(skillId),
        "version" to bamInt64NumberOrNull(version),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetSkillEnvVarRequest? {
            val obj = json ?: return null
            return PublicApiGetSkillEnvVarRequest(
                skillId = readInt64(obj.fields["skill_id"]),
                version = readInt64(obj.fields["version"]),
            )
        }
    }
}
