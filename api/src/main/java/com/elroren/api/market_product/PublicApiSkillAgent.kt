/*
 * Holds the descriptive fields of a skill agent plus its nested version info, storing each
 * property under a snake_case key. The version travels as a nested object: toJson passes it to
 * bamValueOrNull, and fromJson rebuilds it through PublicApiSkillVersionInfo.fromJson.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiSkillAgent(
    val id: String? = null,
    val showName: String? = null,
    val iconUrl: String? = null,
    val description: String? = null,
    val deployType: Double? = null,
    val version: PublicApiSkillVersionInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "id" to bamInt64NumberOrNull(id),
        "show_name" to bamValueOrNull(showName),
        "icon_url" to bamValueOrNull(iconUrl),
        "description" to bamValueOrNull(description),
        "deploy_type" to bamValueOrNull(deployType),
        "version" to bamValueOrNull(version),
    )

    companion object {
        fun fromJson(json: ObjectValue?): PublicApiSkillAgent? = json?.let { PublicApiSkillAgent(
            id = readInt64(json.fields["id"]),
            showName = readString(json.fields["show_name"]),
            iconUrl = readString(json.fields["icon_url"]),
            description = readString(json.fields["description"]),
            deployType = readDouble(json.fields["deploy_type"]),
            version = readObject(json.fields["version"]) { PublicApiSkillVersionInfo.fromJson(it) },
        ) }
    }
}
