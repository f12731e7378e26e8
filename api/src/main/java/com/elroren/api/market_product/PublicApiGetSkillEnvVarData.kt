/*
 * Wraps one user_env_vars object as the data payload of the skill env-var reply. It is encoded
 * with bamValueOrNull and decoded through ProductCommonUserEnvVar.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicApiGetSkillEnvVarData(
    val userEnvVars: ProductCommonUserEnvVar? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_env_vars" to bamValueOrNull(userEnvVars),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiGetSkillEnvVarData? {
            // Null input gives null, so callers can tell a missing payload from one that has no
            // user_env_vars.
            val obj = json ?: return null
            return PublicApiGetSkillEnvVarData(
                userEnvVars = readObject(obj.fields["user_env_vars"]) { ProductCommonUserEnvVar.fromJson(it) },
            )
        }
    }
}
