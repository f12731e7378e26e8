/*
 * Converts a request that stores environment variables for a skill to and from a BamValue object.
 * toJson writes the vars list, skill_id and version, and fromJson reads them back from the same
 * keys.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

data class PublicApiSetUserSkillEnvVarRequest(
    val skillId: String? = null,
    val vars: List<ProductCommonEnvVar>? = null,
    val version: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamInt64NumberOrNull(skillId),
        "vars" to bamValueOrNull(vars),
        "version" to bamInt64NumberOrNull(version),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiSetUserSkillEnvVarRequest? {
            val fields = json ?: return null
            return PublicApiSetUserSkillEnvVarRequest(
                skillId = readInt64(fields.fields["skill_id"]),
                vars = readList(fields.fields["vars"]) { item -> readObject(item) { ProductCommonEnvVar.fromJson(it) } },
                version = readInt64(fields.fields["version"]),
            )
        }
    }
}
