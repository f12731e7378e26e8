/*
 * Holds the result of a prompt optimization, a record id and the optimized prompt text, and maps
 * it to and from a BamValue object under the keys record_id and optimized_prompt.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiPromptOptimizeData(
    val recordId: String? = null,
    val optimizedPrompt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "record_id" to recordId.bamValueOrNull(),
        "optimized_prompt" to optimizedPrompt.bamValueOrNull(),
    )

    companion object {
        // A null object gives null; otherwise an instance is always built, even when both keys are
        // absent.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPromptOptimizeData? = json?.let {
            DeveloperApiPromptOptimizeData(
                recordId = readString(it.fields["record_id"]),
                optimizedPrompt = readString(it.fields["optimized_prompt"])
            )
        }
    }
}
