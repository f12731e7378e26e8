/*
 * Holds one completion entry as eleven optional properties and converts it to and from a BamValue
 * object. toJson writes each property under a key equal to its name, and the companion fromJson
 * reads those same keys back. The two nested objects are handed to the LspJsonrpcMarkupContent and
 * LspJsonrpcTextEdit parsers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so an item can be built from any subset of fields, and fromJson
 * treats no key as required.
 */
data class LspJsonrpcCompletionItem(
    val label: String? = null,
    val kind: Double? = null,
    val detail: String? = null,
    val documentation: LspJsonrpcMarkupContent? = null,
    val insertText: String? = null,
    val textEdit: LspJsonrpcTextEdit? = null,
    val sortText: String? = null,
    val filterText: String? = null,
    val preselect: Boolean? = null,
    val insertTextFormat: Double? = null,
    val dataJson: String? = null,
) : BamJsonSerializable {
    /**
     * Key strings are written out by hand. If a key is changed here but not in fromJson, that
     * field no longer survives a write and read.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "label" to bamValueOrNull(label),
        "kind" to bamValueOrNull(kind),
        "detail" to bamValueOrNull(detail),
        "documentation" to bamValueOrNull(documentation),
        "insertText" to bamValueOrNull(insertText),
        "textEdit" to bamValueOrNull(textEdit),
        "sortText" to bamValueOrNull(sortText),
        "filterText" to bamValueOrNull(filterText),
        "preselect" to bamValueOrNull(preselect),
        "insertTextFormat" to bamValueOrNull(insertTextFormat),
        "dataJson" to bamValueOrNull(dataJson),
    )

    companion object {
        // A null input gives null, not an empty item. A non-null object always yields an item, and
        // each field is whatever its read helper returns for that key.
        fun fromJson(json: BamValue.ObjectValue?): LspJsonrpcCompletionItem? = json?.let {
            LspJsonrpcCompletionItem(
                      label = it.fields["label"].readString(),
                      kind = it.fields["kind"].readDouble(),
                      detail = it.fields["detail"].readString(),
                      documentation = it.fields["documentation"].readObject { value -> LspJsonrpcMarkupContent.fromJson(value) },
                      insertText = it.fields["insertText"].readString(),
                      textEdit = it.fields["textEdit"].readObject { value -> LspJsonrpcTextEdit.fromJson(value) },
                      sortText = it.fields["sortText"].readString(),
                      filterText = it.fields["filterText"].readString(),
                      preselect = it.fields["preselect"].readBoolean(),
                      insertTextFormat = it.fields["insertTextFormat"].readDouble(),
                      dataJson = it.fields["dataJson"].readString(),
            )
        }
    }
}
