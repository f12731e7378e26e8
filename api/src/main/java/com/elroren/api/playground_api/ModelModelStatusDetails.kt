/*
 * Carries a model's status flags, deprecation details and feature tag, converting between Kotlin
 * properties and a Bam JSON object with snake_case keys. toJson and fromJson must use the same key
 * for each property, or that field is lost on a round trip.
 */
package com.elroren.api.playground_api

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
     * Each property goes through bamValueOrNull, including modelFeature, which is a nested
     * ModelModelTagValue rather than a primitive.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_new_model" to bamValueOrNull(isNewModel),
        "is_advanced_model" to bamValueOrNull(isAdvancedModel),
        "is_free_model" to bamValueOrNull(isFreeModel),
        "is_upcoming_deprecated" to bamValueOrNull(isUpcomingDeprecated),
        "deprecated_date" to bamValueOrNull(deprecatedDate),
        "replace_model_name" to bamValueOrNull(replaceModelName),
        "update_info" to bamValueOrNull(updateInfo),
        "model_feature" to bamValueOrNull(modelFeature),
    )

    companion object {
        // A null object gives null; otherwise a missing key hands null to its reader for that
        // property.
        fun fromJson(json: BamValue.ObjectValue?): ModelModelStatusDetails? = json?.let {
            ModelModelStatusDetails(
                isNewModel = readBoolean(it.fields["is_new_model"]),
                isAdvancedModel = readBoolean(it.fields["is_advanced_model"]),
                isFreeModel = readBoolean(it.fields["is_free_model"]),
                isUpcomingDeprecated = readBoolean(it.fields["is_upcoming_deprecated"]),
                deprecatedDate = readString(it.fields["deprecated_date"]),
                replaceModelName = readString(it.fields["replace_model_name"]),
                updateInfo = readString(it.fields["update_info"]),
                modelFeature = ModelModelTagValue.fromJson(it.fields["model_feature"]),
            )
        }
    }
}
