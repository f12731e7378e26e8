/*
 * Holds the arguments of a find-references request (a document, a position and a context, each
 * optional) and converts them to and from a BamValue object. toJson hands each field to
 * bamValueOrNull. fromJson passes each key's value to readObject with the nested type's own
 * fromJson, so both directions must use the same key strings.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

/**
 * 查找引用参数
 */
data class LspJsonrpcLspReferenceParam(
    /**
     * 文档标识
     */
    val textDocument: LspJsonrpcTextDocumentIdentifier? = null,
    /**
     * 位置
     */
    val position: LspJsonrpcLspPosition? = null,
    /**
     * 上下文
     */
    val context: LspJsonrpcLspReferenceContext? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "textDocument" to textDocument.bamValueOrNull(),
            "position" to position.bamValueOrNull(),
            "context" to context.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcLspReferenceParam? {
            // A null input yields null, not an instance with all three fields null.
            if (json == null) return null
            return LspJsonrpcLspReferenceParam(
                textDocument = json.fields["textDocument"].readObject { LspJsonrpcTextDocumentIdentifier.fromJson(it) },
                position = json.fields["position"].readObject { LspJsonrpcLspPosition.fromJson(it) },
                context = json.fields["context"].readObject { LspJsonrpcLspReferenceContext.fromJson(it) }
            )
        }
    }
}
