/*
 * Converts a JSON-RPC execute-log result between a BamValue object and a data class that holds an
 * optional list of log strings, reading and writing the same "logs" key.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class TestRunJsonrpcGetExecuteLogResult (
    val logs:List<String>? = null,
): BamJsonSerializable {
    companion object {
        fun fromJson (json: ObjectValue?): TestRunJsonrpcGetExecuteLogResult? {
            // A null input returns null rather than a result with empty logs.
            if (json == null) {
                return null
            }
            return TestRunJsonrpcGetExecuteLogResult (
                logs = readList(json.fields["logs"]) { it -> readString(it) },
            )
        }
    }

    override fun toJson(): ObjectValue {
        return bamObject(
            "logs" to bamValueOrNull(this.logs),
        )
    }
}
