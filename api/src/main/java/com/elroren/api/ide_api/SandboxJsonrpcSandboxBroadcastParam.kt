/*
 * Models a broadcast payload of two plain strings and converts it to and from a BamValue object
 * under matching keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

// 广播消息参数
data class SandboxJsonrpcSandboxBroadcastParam(
    val method: String? = null,
    val data: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "method" to bamValueOrNull(method),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A non-null input never returns null here, even when neither key is present.
        fun fromJson(json: BamValue.ObjectValue?): SandboxJsonrpcSandboxBroadcastParam? {
            if (json == null) return null
            return SandboxJsonrpcSandboxBroadcastParam(
                method = readString(json.fields["method"]),
                data = readString(json.fields["data"])
            )
        }
    }
}
