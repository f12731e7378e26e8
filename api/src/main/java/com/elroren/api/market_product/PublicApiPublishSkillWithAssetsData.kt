/*
 * Holds the skill id and version returned by a publish-with-assets call, written and read under
 * "skill_id" and "version". PublicApiPublishSkillWithAssetsResponse nests this object under its
 * "data" key and rebuilds it through this fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 技能资产发布响应数据
 */
public data class PublicApiPublishSkillWithAssetsData(
    val skillId: String? = null,
    val version: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "skill_id" to bamValueOrNull(skillId),
        "version" to bamValueOrNull(version)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishSkillWithAssetsData? {
            // A null object gives null rather than an instance with empty fields.
            if (json == null) return null
            return PublicApiPublishSkillWithAssetsData(
                skillId = readString(json.fields["skill_id"]),
                version = readString(json.fields["version"])
            )
        }
    }
}
