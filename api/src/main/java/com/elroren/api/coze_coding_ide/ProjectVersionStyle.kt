/*
 * Holds a version style made of a type string and three optional nested configs, and converts it
 * to and from a BamValue object. toJson passes each nested config to bamValueOrNull. fromJson
 * hands each nested field to readObject, with the matching type's own fromJson as the parser.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every parameter defaults to null, so a style can be built with only the parts a caller has.
 */
public data class ProjectVersionStyle(
    public val styleType: String? = null,
    public val presetConfig: ProjectVersionStylePreset? = null,
    public val referenceConfig: ProjectVersionStyleReference? = null,
    public val customConfig: ProjectVersionStyleCustom? = null,
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "style_type" to bamValueOrNull(this.styleType),
        "preset_config" to bamValueOrNull(this.presetConfig),
        "reference_config" to bamValueOrNull(this.referenceConfig),
        "custom_config" to bamValueOrNull(this.customConfig),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ProjectVersionStyle? {
            // A null object gives a null style rather than one with every field unset.
            if (json == null) return null
            // The keys read here must mirror those written in toJson.
            return ProjectVersionStyle(
                styleType = readString(json.fields["style_type"]),
                presetConfig = readObject(json.fields["preset_config"]) { ProjectVersionStylePreset.fromJson(it) },
                referenceConfig = readObject(json.fields["reference_config"]) { ProjectVersionStyleReference.fromJson(it) },
                customConfig = readObject(json.fields["custom_config"]) { ProjectVersionStyleCustom.fromJson(it) },
            )
        }
    }
}
