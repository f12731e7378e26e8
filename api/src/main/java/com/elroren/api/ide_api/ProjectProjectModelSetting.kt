/*
 * Wraps a single model name for a project and converts it to and from a BamValue object under the
 * model_name key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ProjectProjectModelSetting(
    public val modelName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_name" to bamValueOrNull(modelName),
        )

    public companion object {
        // A null object gives null instead of a setting; otherwise the name is read from
        // model_name.
        public fun fromJson(json: BamValue.ObjectValue?): ProjectProjectModelSetting? {
            if (json == null) {
                return null
            }

            return ProjectProjectModelSetting(
                readString(json.fields["model_name"]),
            )
        }
    }
}
