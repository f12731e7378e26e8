/*
 * Moves a project's model name between this class and a BamValue object under the key model_name.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** Model configuration of a project, holding the optional model name. */
data class ProjectProjectModelSetting(
    val modelName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_name" to bamValueOrNull(modelName),
    )

    companion object {
        // A null object returns null rather than a setting with a null name, so callers can tell
        // the two cases apart.
        fun fromJson(json: BamValue.ObjectValue?): ProjectProjectModelSetting? {
            if (json == null) return null
            return ProjectProjectModelSetting(
                modelName = readString(json.fields["model_name"]),
            )
        }
    }
}
