/*
 * Carries language-model call parameters and maps them to and from a Bam object under snake_case
 * keys. toJson and fromJson use the same four key names.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiLLMParam(
    val modelType: Double? = null,
    val temperature: Double? = null,
    val prompt: String? = null,
    val modelName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model_type" to bamValueOrNull(modelType),
        "temperature" to bamValueOrNull(temperature),
        "prompt" to bamValueOrNull(prompt),
        "model_name" to bamValueOrNull(modelName)
    )

    companion object {
        // Number fields are read with readDouble and text fields with readString. A null input
        // object gives a null result, not a parameter set with all fields null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLLMParam? = json?.let {
            DeveloperApiLLMParam(
                modelType = readDouble(it.fields["model_type"]),
                temperature = readDouble(it.fields["temperature"]),
                prompt = readString(it.fields["prompt"]),
                modelName = readString(it.fields["model_name"]),
            )
        }
    }
}
