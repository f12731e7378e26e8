/*
 * Carries token usage figures as nullable doubles. toJson and fromJson both map them under
 * capitalised keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class TestRunJsonrpcUsage(
    val tokenCount : Double? = null,
    val outputTokens : Double? = null,
    val inputTokens : Double? = null,
) : BamJsonSerializable {
    /**
     * Keys start with a capital letter, for example TokenCount rather than tokenCount. Any change
     * here must be matched in fromJson below.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "TokenCount" to bamValueOrNull(tokenCount),
        "OutputTokens" to bamValueOrNull(outputTokens),
        "InputTokens" to bamValueOrNull(inputTokens),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcUsage? {
            if (json == null) return null
            return TestRunJsonrpcUsage(
                tokenCount = readDouble(json.fields["TokenCount"]),
                outputTokens = readDouble(json.fields["OutputTokens"]),
                inputTokens = readDouble(json.fields["InputTokens"]),
            )
        }
    }
}
