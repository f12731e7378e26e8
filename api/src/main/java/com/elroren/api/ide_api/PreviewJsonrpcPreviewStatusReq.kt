/*
 * Models the JSON-RPC request for preview status and converts it to and from a BamValue object
 * tree. toJson writes the four fields under fixed keys through bamValueOrNull. fromJson reads the
 * same keys back, handing method and params to their own parsers. The key strings in the two
 * methods must stay identical for a value to survive a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 预览状态请求
 */
data class PreviewJsonrpcPreviewStatusReq(
    /** jsonrpc 版本号 */
    val jsonrpc: String? = null,
    /** 请求 ID */
    val id: String? = null,
    /** 方法类型 */
    val method: JsonrpcJsonrpcMethod? = null,
    /** 预览状态参数 */
    val params: PreviewJsonrpcPreviewStatusParam? = null,
) : BamJsonSerializable {
    /**
     * These keys are the same strings fromJson reads, so renaming a key on one side only breaks
     * the pairing.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "method" to bamValueOrNull(method),
        "params" to bamValueOrNull(params),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewStatusReq? {
            // A null object yields a null request, not an empty one.
            if (json == null) return null
            // The arguments are positional, so they must follow the constructor order. The method
            // parser gets the raw field, while params goes through readObject first.
            return PreviewJsonrpcPreviewStatusReq(
                readString(json.fields["jsonrpc"]),
                readString(json.fields["id"]),
                JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
                readObject(json.fields["params"]) { PreviewJsonrpcPreviewStatusParam.fromJson(it) },
            )
        }
    }
}
