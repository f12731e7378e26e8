/*
 * Carries the execute ID of a test run to cancel and converts it to and from a BamValue object
 * that has a single key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class TestRunJsonrpcTestCancelParam(
    val executeId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "execute_id" to bamValueOrNull(executeId),
    )

    companion object {
        // A null object returns null; otherwise executeId is read from execute_id, the key that
        // toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcTestCancelParam? {
            if (json == null) {
                return null
            }
            return TestRunJsonrpcTestCancelParam(
                executeId = readString(json.fields["execute_id"]),
            )
        }
    }
}
