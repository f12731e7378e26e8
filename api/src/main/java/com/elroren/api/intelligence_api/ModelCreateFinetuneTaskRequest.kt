/*
 * Holds the parameters for creating a fine-tune task and converts them to and from the BAM object
 * model. toJson maps each property to a snake_case key, and the companion fromJson reads the same
 * keys back, so both sides must keep the same key names for a round trip to keep values. Nested
 * dataset and configuration objects are handed to their own fromJson through readObject.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class ModelCreateFinetuneTaskRequest(
    val spaceId: String? = null,
    val baseModelId: String? = null,
    val trainingDatasetId: String? = null,
    val validatingDataset: ModelValidatingDataset? = null,
    val finetuneConfiguration: ModelFinetuneConfiguration? = null,
    val description: String? = null,
    val name: String? = null,
) : BamJsonSerializable {
    /**
     * Every key is emitted on each call, including properties left at their null default;
     * bamValueOrNull decides how a null is written.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to spaceId.bamValueOrNull(),
            "base_model_id" to baseModelId.bamValueOrNull(),
            "training_dataset_id" to trainingDatasetId.bamValueOrNull(),
            "validating_dataset" to validatingDataset.bamValueOrNull(),
            "finetune_configuration" to finetuneConfiguration.bamValueOrNull(),
            "description" to description.bamValueOrNull(),
            "name" to name.bamValueOrNull(),
        )

    companion object {
        // Returns null only when the whole object is null; a missing key just leaves the matching
        // property null.
        fun fromJson(json: BamValue.ObjectValue?): ModelCreateFinetuneTaskRequest? {
            if (json == null) return null
            return ModelCreateFinetuneTaskRequest(
                spaceId = json.fields["space_id"].readString(),
                baseModelId = json.fields["base_model_id"].readString(),
                trainingDatasetId = json.fields["training_dataset_id"].readString(),
                validatingDataset = json.fields["validating_dataset"].readObject { ModelValidatingDataset.fromJson(it) },
                finetuneConfiguration = json.fields["finetune_configuration"].readObject { ModelFinetuneConfiguration.fromJson(it) },
                description = json.fields["description"].readString(),
                name = json.fields["name"].readString(),
            )
        }
    }
}
