/*
 * Carries a short description of a model (id, class, name, icon) and converts it to and from a
 * JSON object through the Bam value helpers. toJson writes each property under a snake_case key
 * and fromJson reads those same keys back, so both key sets must stay in step.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelModelSimpleInfo(
    val modelId: String? = null,
    val modelClass: ModelModelClass? = null,
    val modelName: String? = null,
    val modelIcon: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "model_id" to bamValueOrNull(modelId),
            "model_class" to bamValueOrNull(modelClass),
            "model_name" to bamValueOrNull(modelName),
            "model_icon" to bamValueOrNull(modelIcon)
        )
    }

    companion object {
        /**
         * A null object yields null, not an instance whose properties are all null; modelClass is
         * decoded by ModelModelClass.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): ModelModelSimpleInfo? {
            if (json == null) return null
            return ModelModelSimpleInfo(
                modelId = readString(json.fields["model_id"]),
                modelClass = ModelModelClass.fromJson(json.fields["model_class"]),
                modelName = readString(json.fields["model_name"]),
                modelIcon = readString(json.fields["model_icon"])
            )
        }
    }
}
