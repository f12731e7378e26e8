/*
 * Models the JSON-RPC response to a console log request, with the jsonrpc and id strings next to
 * separate nullable result and error fields. toJson writes all four keys, and fromJson reads them
 * back, unwrapping result and error with readObject and passing each to its own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class LogJsonrpcConsoleLogResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: LogJsonrpcConsoleLogResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to jsonrpc.bamValueOrNull(),
        "id" to id.bamValueOrNull(),
        "result" to result.bamValueOrNull(),
        "error" to error.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LogJsonrpcConsoleLogResp? = json?.let {
            LogJsonrpcConsoleLogResp(
                jsonrpc = it.fields["jsonrpc"].readString(),
                id = it.fields["id"].readString(),
                result = it.fields["result"].readObject { LogJsonrpcConsoleLogResult.fromJson(it) },
                error = it.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
