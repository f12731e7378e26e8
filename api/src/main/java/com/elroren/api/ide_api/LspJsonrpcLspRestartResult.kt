/*
 * Reports the outcome of an LSP restart as an optional success flag and message. It is serialized
 * to a BamValue object and rebuilt from one by reading each key with the matching primitive
 * reader.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

/**
 * 重启 LSP 结果
 */
data class LspJsonrpcLspRestartResult(
    /**
     * 成功标志
     */
    val success: Boolean? = null,
    /**
     * 提示信息
     */
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "success" to success.bamValueOrNull(),
            "message" to message.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspRestartResult? {
            // Only a null input yields null; the two keys are read independently of each other.
            if (json == null) return null
            return LspJsonrpcLspRestartResult(
                success = json.fields["success"].readBoolean(),
                message = json.fields["message"].readString()
            )
        }
    }
}
