/*
 * Models the JSON-RPC reply to a preview-status request, with a result object and an error object
 * as separate nullable fields. toJson writes jsonrpc, id, result and error through bamValueOrNull.
 * fromJson reads the same keys, passing result and error through readObject into their own
 * fromJson parsers. Neither method requires exactly one of result and error to be present.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 预览状态响应
 */
data class PreviewJsonrpcPreviewStatusResp(
    /** jsonrpc 版本号 */
    val jsonrpc: String? = null,
    /** 请求 ID */
    val id: String? = null,
    /** 预览状态结果 */
    val result: PreviewJsonrpcPreviewStatusResult? = null,
    /** 错误 */
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    /**
     * The keys must match the ones fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewStatusResp? {
            // A null object gives a null response, so callers must check for null before reading
            // result or error.
            if (json == null) return null
            // The positional order is jsonrpc, id, result, error, matching the constructor. Both
            // nested objects are unwrapped by readObject before parsing.
            return PreviewJsonrpcPreviewStatusResp(
                readString(json.fields["jsonrpc"]),
                readString(json.fields["id"]),
                readObject(json.fields["result"]) { PreviewJsonrpcPreviewStatusResult.fromJson(it) },
                readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
