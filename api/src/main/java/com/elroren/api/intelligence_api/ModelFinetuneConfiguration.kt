/*
 * Converts fine-tune settings (batch size, epochs and learning rate) to and from a JSON object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class ModelFinetuneConfiguration(
    val batchSize: String? = null,
    val epochs: String? = null,
    val learningRate: Double? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelFinetuneConfiguration? {
            if (json == null) return null
            return ModelFinetuneConfiguration(
                readInt64(json.fields["batch_size"]),
                readInt64(json.fields["epochs"]),
                readDouble(json.fields["learning_rate"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "batch_size" to bamInt64NumberOrNull(batchSize),
        "epochs" to bamInt64NumberOrNull(epochs),
        "learning_rate" to bamValueOrNull(learningRate)
    )
}
