/*
 * Converts a workflow example entry to and from a Bam JSON object under snake_case keys. The entry
 * holds an execution id, hover text, and input and output image URLs.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class PublicApiWorkflowCaseConfig(
    public val caseExecuteId: String? = null,
    public val hoverText: String? = null,
    public val inputImageUrl: String? = null,
    public val outputImageUrl: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "case_execute_id" to bamInt64NumberOrNull(caseExecuteId),
        "hover_text" to bamValueOrNull(hoverText),
        "input_image_url" to bamValueOrNull(inputImageUrl),
        "output_image_url" to bamValueOrNull(outputImageUrl),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicApiWorkflowCaseConfig? = json?.let {
            PublicApiWorkflowCaseConfig(readInt64(it.fields["case_execute_id"]), readString(it.fields["hover_text"]), readString(it.fields["input_image_url"]), readString(it.fields["output_image_url"]))
        }
    }
}
