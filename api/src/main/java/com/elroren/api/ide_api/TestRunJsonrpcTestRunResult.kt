/*
 * Carries a test-run result made of text content, usage data and a finished flag. It converts to
 * and from a BamValue object through matching toJson and fromJson key names.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readObject
import com.elroren.api.readString

public data class TestRunJsonrpcTestRunResult(
    val content: String? = null,
    val usage: TestRunJsonrpcUsage? = null,
    val isFinished: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The property isFinished is written under the snake_case key is_finished, which fromJson
     * reads back. Changing one key without the other breaks round trips.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull(),
        "usage" to usage.bamValueOrNull(),
        "is_finished" to isFinished.bamValueOrNull()
    )

    public companion object {
        // Null in gives null out. Usage is decoded only through readObject, and the other two
        // fields through scalar readers.
        public fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestRunResult? {
            if (json == null) return null
            return TestRunJsonrpcTestRunResult(
                content = json.fields["content"].readString(),
                usage = json.fields["usage"].readObject { TestRunJsonrpcUsage.fromJson(it) },
                isFinished = json.fields["is_finished"].readBoolean()
            )
        }
    }
}
