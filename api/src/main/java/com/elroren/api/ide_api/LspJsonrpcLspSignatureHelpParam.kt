/*
 * Holds the document and cursor position for a signature-help request and converts them to and
 * from a BamValue object. Its shape matches the find-references parameter without the context
 * field, and it reuses the same nested identifier and position types and their fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 签名帮助参数
 */
data class LspJsonrpcLspSignatureHelpParam(
    /**
     * 文档标识
     */
    val textDocument: LspJsonrpcTextDocumentIdentifier? = null,
    /**
     * 位置
     */
    val position: LspJsonrpcLspPosition? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "textDocument" to textDocument.bamValueOrNull(),
            "position" to position.bamValueOrNull(),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspSignatureHelpParam? {
            // A null input returns null instead of an instance with both fields null.
            if (json == null) return null
            return LspJsonrpcLspSignatureHelpParam(
                textDocument = json.fields["textDocument"].readObject { LspJsonrpcTextDocumentIdentifier.fromJson(it) },
                position = json.fields["position"].readObject { LspJsonrpcLspPosition.fromJson(it) }
            )
        }
    }
}
