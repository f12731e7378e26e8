/*
 * Models a JSON-RPC style response to the execution-log request, made of a version, an id, a
 * result and an error, and converts it to and from a BAM object. The nested result and error are
 * each decoded by their own type's fromJson through readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class TestRunJsonrpcGetExecuteLogResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: TestRunJsonrpcGetExecuteLogResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        // Nothing here requires exactly one of result and error to be present. Both are read
        // independently, so callers must check each one for null.
        fun fromJson(json: BamValue.ObjectValue?): TestRunJsonrpcGetExecuteLogResp? = json?.let {
            TestRunJsonrpcGetExecuteLogResp(
                jsonrpc = readString(it.fields["jsonrpc"]),
                id = readString(it.fields["id"]),
                result = readObject(it.fields["result"]) { value -> TestRunJsonrpcGetExecuteLogResult.fromJson(value) },
                error = readObject(it.fields["error"]) { value -> JsonrpcJsonrpcErr.fromJson(value) },
            )
        }
    }
}
