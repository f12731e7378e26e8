/*
 * Builds the request that starts an estimated training cost run for a base model, space and
 * training dataset, and turns it into a BamValue object or back. toJson and the companion fromJson
 * use the same four snake_case keys, so a change to one key must be made in both places.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class ModelStartEstimatedTrainingCostRequest(
    val baseModelId: String? = null,
    val spaceId: String? = null,
    val trainingDatasetId: String? = null,
    val epochs: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "base_model_id" to bamValueOrNull(this.baseModelId),
        "space_id" to bamValueOrNull(this.spaceId),
        "training_dataset_id" to bamValueOrNull(this.trainingDatasetId),
        "epochs" to bamInt64NumberOrNull(this.epochs),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelStartEstimatedTrainingCostRequest? {
            if (json == null) return null
            return ModelStartEstimatedTrainingCostRequest(
                baseModelId = readString(json.fields["base_model_id"]),
                spaceId = readString(json.fields["space_id"]),
                trainingDatasetId = readString(json.fields["training_dataset_id"]),
                epochs = readInt64(json.fields["epochs"]),
            )
        }
    }
}
