/*
 * Holds one node debug result (text content, a usage object and a finished flag) and converts it
 * to and from a BamValue object; the nested usage object is parsed by TestRunJsonrpcUsage.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcNodeDebugResult(
    val content: String? = null,
    val usage: TestRunJsonrpcUsage? = null,
    val isFinished: Boolean? = null,
) : BamJsonSerializable {
    /**
     * isFinished is written under is_finished, the same key fromJson reads back, and usage is
     * written whole as a nested value.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(content),
        "usage" to bamValueOrNull(usage),
        "is_finished" to bamValueOrNull(isFinished),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcNodeDebugResult? {
            if (json == null) {
                return null
            }
            return TestRunJsonrpcNodeDebugResult(
                content = readString(json.fields["content"]),
                usage = readObject(json.fields["usage"]) { TestRunJsonrpcUsage.fromJson(it) },
                isFinished = readBoolean(json.fields["is_finished"]),
            )
        }
    }
}
