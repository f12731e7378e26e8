/*
 * Wraps the dataset id returned after a fine-tune dataset upload, mapping it to and from the
 * "dataset_id" key of a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelUploadFinetuneDatasetData(
    val datasetId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "dataset_id" to bamValueOrNull(datasetId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelUploadFinetuneDatasetData? {
            // Null input yields null instead of an empty instance.
            if (json == null) return null
            return ModelUploadFinetuneDatasetData(
                datasetId = readString(json.fields["dataset_id"]),
            )
        }
    }
}
