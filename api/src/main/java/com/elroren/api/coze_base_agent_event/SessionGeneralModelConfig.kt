/*
 * Maps a general model choice, its id and name, to and from a BamValue object under the snake_case
 * keys "model_id" and "model_name". Both fields are nullable: they go out through bamValueOrNull
 * and come back through readString.
 */
package com.elroren.api.coze_base_agent_event

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SessionGeneralModelConfig(
    val modelId: String? = null,
    val modelName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "model_id" to bamValueOrNull(modelId),
            "model_name" to bamValueOrNull(modelName),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SessionGeneralModelConfig? {
            // A null object gives a null config, not a config with both fields null.
            val source = json ?: return null
            return SessionGeneralModelConfig(
                modelId = readString(source.fields["model_id"]),
                modelName = readString(source.fields["model_name"]),
            )
        }
    }
}
