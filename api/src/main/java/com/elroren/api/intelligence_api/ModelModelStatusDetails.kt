/*
 * Holds flags and notes about a model's standing and converts them to and from a JSON object. They
 * cover new, advanced and free status, upcoming deprecation with its date and replacement name,
 * update text and a feature tag. toJson writes every property under a snake_case key and fromJson
 * reads the same keys, so renaming one side alone breaks round trips.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class ModelModelStatusDetails(
    val isNewModel: Boolean? = null,
    val isAdvancedModel: Boolean? = null,
    val isFreeModel: Boolean? = null,
    val isUpcomingDeprecated: Boolean? = null,
    val deprecatedDate: String? = null,
    val replaceModelName: String? = null,
    val updateInfo: String? = null,
    val modelFeature: ModelModelTagValue? = null,
) : BamJsonSerializable {
    /**
     * The nested modelFeature goes through bamValueOrNull like the scalar fields, so its encoding
     * is left to that helper.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "is_new_model" to bamValueOrNull(isNewModel),
            "is_advanced_model" to bamValueOrNull(isAdvancedModel),
            "is_free_model" to bamValueOrNull(isFreeModel),
            "is_upcoming_deprecated" to bamValueOrNull(isUpcomingDeprecated),
            "deprecated_date" to bamValueOrNull(deprecatedDate),
            "replace_model_name" to bamValueOrNull(replaceModelName),
            "update_info" to bamValueOrNull(updateInfo),
            "model_feature" to bamValueOrNull(modelFeature)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelStatusDetails? {
            // A null object yields null rather than an instance with every property null;
            // modelFeature is decoded by ModelModelTagValue.fromJson.
            if (json == null) return null
            return ModelModelStatusDetails(
                isNewModel = readBoolean(json.fields["is_new_model"]),
                isAdvancedModel = readBoolean(json.fields["is_advanced_model"]),
                isFreeModel = readBoolean(json.fields["is_free_model"]),
                isUpcomingDeprecated = readBoolean(json.fields["is_upcoming_deprecated"]),
                deprecatedDate = readString(json.fields["deprecated_date"]),
                replaceModelName = readString(json.fields["replace_model_name"]),
                updateInfo = readString(json.fields["update_info"]),
                modelFeature = ModelModelTagValue.fromJson(json.fields["model_feature"])
            )
        }
    }
}
