/*
 * Carries the optional language ID for an LSP restart request, written to and read from a BamValue
 * object under the key languageId.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 重启 LSP 参数
 */
data class LspJsonrpcLspRestartParam(
    /**
     * 语言ID（可选）
     */
    val languageId: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "languageId" to languageId.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspRestartParam? {
            // A null input returns null; otherwise languageId is whatever readString gives for
            // that key.
            if (json == null) return null
            return LspJsonrpcLspRestartParam(
                languageId = json.fields["languageId"].readString()
            )
        }
    }
}
