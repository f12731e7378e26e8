/*
 * Describes a project version's style as a type string plus three optional nested configs, and
 * converts them to and from a BamValue object. Each nested config is written through
 * bamValueOrNull and read back by passing its object to that type's own fromJson through
 * readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProjectVersionStyle(
    val styleType: String? = null,
    val presetConfig: ProjectVersionStylePreset? = null,
    val referenceConfig: ProjectVersionStyleReference? = null,
    val customConfig: ProjectVersionStyleCustom? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "style_type" to styleType.bamValueOrNull(),
        "preset_config" to presetConfig.bamValueOrNull(),
        "reference_config" to referenceConfig.bamValueOrNull(),
        "custom_config" to customConfig.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectVersionStyle? {
            // Returns null for null input. Nothing here checks that styleType agrees with which of
            // the three configs are present, so any mix is kept as read.
            if (json == null) return null
            return ProjectVersionStyle(
                styleType = json.fields["style_type"].readString(),
                presetConfig = json.fields["preset_config"].readObject { ProjectVersionStylePreset.fromJson(it) },
                referenceConfig = json.fields["reference_config"].readObject { ProjectVersionStyleReference.fromJson(it) },
                customConfig = json.fields["custom_config"].readObject { ProjectVersionStyleCustom.fromJson(it) },
            )
        }
    }
}
