/*
 * Holds an optional package URL and package name as strings and converts them to and from a
 * BamValue object, with toJson and fromJson using the same two snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SkillSkillStoreCopyInitParams(val skillPackageUrl: String? = null, val skillPackageName: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_package_url" to bamValueOrNull(skillPackageUrl),
        "skill_package_name" to bamValueOrNull(skillPackageName),
    )

    companion object {
        // Null input gives a null result; otherwise each of the two fields is read with readString
        // under its own key.
        fun fromJson(json: BamValue.ObjectValue?): SkillSkillStoreCopyInitParams? {
            if (json == null) {
                return null
            }
            return SkillSkillStoreCopyInitParams(skillPackageUrl = json.fields["skill_package_url"].readString(), skillPackageName = json.fields["skill_package_name"].readString())
        }
    }
}
