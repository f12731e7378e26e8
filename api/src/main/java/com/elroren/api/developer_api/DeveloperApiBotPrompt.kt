/*
 * Describes one bot prompt by its type, string data and record id, and converts it to and from a
 * BamValue object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiBotPrompt(
    val promptType: DeveloperApiPromptType? = null,
    val data: String? = null,
    val recordId: String? = null
) : BamJsonSerializable {
    /**
     * The keys written here must match those read in fromJson, or a round trip drops that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prompt_type" to bamValueOrNull(promptType),
        "data" to bamValueOrNull(data),
        "record_id" to bamValueOrNull(recordId)
    )

    companion object {
        // Returns null only for null input. DeveloperApiPromptType.fromJson decodes the prompt
        // type, and readString decodes the two strings.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiBotPrompt? {
            val obj = json ?: return null
            return DeveloperApiBotPrompt(
                promptType = DeveloperApiPromptType.fromJson(obj.fields["prompt_type"]),
                data = readString(obj.fields["data"]),
                recordId = readString(obj.fields["record_id"])
            )
        }
    }
}
