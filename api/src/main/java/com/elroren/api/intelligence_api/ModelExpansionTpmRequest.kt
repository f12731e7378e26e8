/*
 * Holds the seven string parameters of a model TPM expansion request and converts them to and from
 * a JSON object. The JSON keys are the snake_case forms of the property names, and fromJson and
 * toJson use the same seven keys. Times and expansion values are kept as strings, with no parsing
 * or checks.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ModelExpansionTpmRequest(
    val modelId: String? = null,
    val enterpriseId: String? = null,
    val organizationId: String? = null,
    val tpmInputExpansion: String? = null,
    val tpmOutputExpansion: String? = null,
    val startTime: String? = null,
    val endTime: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelExpansionTpmRequest? {
            if (json == null) return null
            // Arguments are positional, so they must follow the constructor order: model,
            // enterprise, organization, input expansion, output expansion, start time, end time.
            return ModelExpansionTpmRequest(
                readString(json.fields["model_id"]),
                readString(json.fields["enterprise_id"]),
                readString(json.fields["organization_id"]),
                readString(json.fields["tpm_input_expansion"]),
                readString(json.fields["tpm_output_expansion"]),
                readString(json.fields["start_time"]),
                readString(json.fields["end_time"])
            )
        }
    }

    /**
     * All seven keys are passed to bamObject, each wrapped by bamValueOrNull because every
     * property is nullable.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_id" to bamValueOrNull(modelId),
        "enterprise_id" to bamValueOrNull(enterpriseId),
        "organization_id" to bamValueOrNull(organizationId),
        "tpm_input_expansion" to bamValueOrNull(tpmInputExpansion),
        "tpm_output_expansion" to bamValueOrNull(tpmOutputExpansion),
        "start_time" to bamValueOrNull(startTime),
        "end_time" to bamValueOrNull(endTime)
    )
}
