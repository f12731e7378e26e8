/*
 * Groups a node's parameter sections (input and output lists, API, code, LLM, dataset, terminate
 * plan, batch and if settings) and maps them to and from a BamValue object. toJson writes every
 * section under a snake_case key. fromJson looks up each key and hands the value to the matching
 * nested type's fromJson, so the two key lists must stay in step for a round trip.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * All eleven sections are nullable and default to null, so a node can carry any subset of them.
 */
public data class DeveloperApiNodeParam(
    public val inputList: List<DeveloperApiParam>? = null,
    public val outputList: List<DeveloperApiParam>? = null,
    public val apiParam: DeveloperApiAPIParam? = null,
    public val codeParam: DeveloperApiCodeParam? = null,
    public val llmParam: DeveloperApiLLMParam? = null,
    public val datasetParam: DeveloperApiDatasetParam? = null,
    public val terminatePlan: DeveloperApiTerminatePlan? = null,
    public val inputParameters: List<DeveloperApiParameter>? = null,
    public val outputParameters: List<DeveloperApiParameter>? = null,
    public val batch: DeveloperApiBatch? = null,
    public val ifParam: DeveloperApiIfParam? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "input_list" to bamValueOrNull(inputList),
            "output_list" to bamValueOrNull(outputList),
            "api_param" to bamValueOrNull(apiParam),
            "code_param" to bamValueOrNull(codeParam),
            "llm_param" to bamValueOrNull(llmParam),
            "dataset_param" to bamValueOrNull(datasetParam),
            "terminate_plan" to bamValueOrNull(terminatePlan),
            "input_parameters" to bamValueOrNull(inputParameters),
            "output_parameters" to bamValueOrNull(outputParameters),
            "batch" to bamValueOrNull(batch),
            "if_param" to bamValueOrNull(ifParam),
        )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiNodeParam? {
            // A null object yields a null result rather than an empty DeveloperApiNodeParam.
            val obj = json ?: return null
            // Each list field goes through readList with a readObject call per element, while
            // single sections use readObject directly. A key missing from fields gives a null
            // lookup, which is passed on to the reader.
            return DeveloperApiNodeParam(
                inputList = readList(obj.fields["input_list"]) { readObject(it, DeveloperApiParam::fromJson) },
                outputList = readList(obj.fields["output_list"]) { readObject(it, DeveloperApiParam::fromJson) },
                apiParam = readObject(obj.fields["api_param"], DeveloperApiAPIParam::fromJson),
                codeParam = readObject(obj.fields["code_param"], DeveloperApiCodeParam::fromJson),
                llmParam = readObject(obj.fields["llm_param"], DeveloperApiLLMParam::fromJson),
                datasetParam = readObject(obj.fields["dataset_param"], DeveloperApiDatasetParam::fromJson),
                terminatePlan = readObject(obj.fields["terminate_plan"], DeveloperApiTerminatePlan::fromJson),
                inputParameters = readList(obj.fields["input_parameters"]) { readObject(it, DeveloperApiParameter::fromJson) },
                outputParameters = readList(obj.fields["output_parameters"]) { readObject(it, DeveloperApiParameter::fromJson) },
                batch = readObject(obj.fields["batch"], DeveloperApiBatch::fromJson),
                ifParam = readObject(obj.fields["if_param"], DeveloperApiIfParam::fromJson),
            )
        }
    }
}
