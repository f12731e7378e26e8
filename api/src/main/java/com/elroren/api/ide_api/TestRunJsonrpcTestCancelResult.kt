/*
 * Wraps the single cancelled flag of a cancel result, written and read under the key cancelled.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class TestRunJsonrpcTestCancelResult(
    val cancelled: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cancelled" to bamValueOrNull(cancelled),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestCancelResult? {
            // Null input gives null. A present object with no cancelled key still builds a result,
            // holding whatever readBoolean returns.
            if (json == null) return null
            return TestRunJsonrpcTestCancelResult(
                cancelled = readBoolean(json.fields["cancelled"]),
            )
        }
    }
}
