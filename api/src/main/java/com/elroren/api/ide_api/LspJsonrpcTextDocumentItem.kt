/*
 * Models a text document item (uri, languageId, version and text, all nullable) and converts it to
 * and from a BamValue ObjectValue. toJson writes each property under its own name, and fromJson
 * reads each one back with a typed reader.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class LspJsonrpcTextDocumentItem(
    val uri: String? = null,
    val languageId: String? = null,
    val version: Double? = null,
    val text: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "languageId" to bamValueOrNull(languageId),
        "version" to bamValueOrNull(version),
        "text" to bamValueOrNull(text),
    )

    companion object {
        // A null object gives null. Otherwise each key is looked up in fields, where an absent key
        // yields null. version goes through readDouble, so it is held as a Double.
        fun fromJson(json: ObjectValue?): LspJsonrpcTextDocumentItem? {
            if (json == null) return null
            return LspJsonrpcTextDocumentItem(
                uri = readString(json.fields["uri"]),
                languageId = readString(json.fields["languageId"]),
                version = readDouble(json.fields["version"]),
                text = readString(json.fields["text"]),
            )
        }
    }
}
