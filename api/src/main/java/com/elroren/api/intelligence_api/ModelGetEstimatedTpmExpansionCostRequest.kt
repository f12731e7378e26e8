/*
 * Describes a cost estimate request for a model's input and output TPM within an enterprise,
 * serialized to and from a BamValue object with snake_case keys. All four fields are optional
 * strings, and a null input object makes fromJson return null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class ModelGetEstimatedTpmExpansionCostRequest(
    public val modelId: String? = null,
    public val enterpriseId: String? = null,
    public val inputTpm: String? = null,
    public val outputTpm: String? = null,
) : BamJsonSerializable {
    /**
     * Unlike the timestamps in the usage request, input_tpm and output_tpm use bamValueOrNull and
     * readString rather than the int64 helpers, so they travel as plain strings.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to bamValueOrNull(modelId),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "input_tpm" to bamValueOrNull(inputTpm),
        "output_tpm" to bamValueOrNull(outputTpm),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelGetEstimatedTpmExpansionCostRequest? {
            if (json == null) return null
            return ModelGetEstimatedTpmExpansionCostRequest(
                modelId = readString(json.fields["model_id"]),
                enterpriseId = readString(json.fields["enterprise_id"]),
                inputTpm = readString(json.fields["input_tpm"]),
                outputTpm = readString(json.fields["output_tpm"]),
            )
        }
    }
}
