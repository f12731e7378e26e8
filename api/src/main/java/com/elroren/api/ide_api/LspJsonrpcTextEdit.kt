/*
 * Models a text edit, a range plus its replacement text, and converts it to and from an
 * ObjectValue. The nested range is written through bamValueOrNull and parsed by
 * LspJsonrpcLspRange's own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class LspJsonrpcTextEdit(
    val range: LspJsonrpcLspRange? = null,
    val newText: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "range" to bamValueOrNull(range),
        "newText" to bamValueOrNull(newText),
    )

    companion object {
        // A null object gives null. Otherwise readObject hands the range entry to
        // LspJsonrpcLspRange.fromJson, and newText is read as a plain string.
        fun fromJson(json: ObjectValue?): LspJsonrpcTextEdit? {
            if (json == null) return null
            return LspJsonrpcTextEdit(
                range = readObject(json.fields["range"]) { LspJsonrpcLspRange.fromJson(it) },
                newText = readString(json.fields["newText"]),
            )
        }
    }
}
