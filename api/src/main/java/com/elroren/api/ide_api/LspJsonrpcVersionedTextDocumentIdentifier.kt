/*
 * Models a document identifier that carries a version, and converts its uri and version to and
 * from an ObjectValue under keys of the same names. Both properties may be null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class LspJsonrpcVersionedTextDocumentIdentifier(
    val uri: String? = null,
    val version: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "uri" to bamValueOrNull(uri),
        "version" to bamValueOrNull(version),
    )

    companion object {
        // A null object gives null. Otherwise uri is read as a string and version through
        // readDouble, so whole-number versions come back as Double values.
        fun fromJson(json: ObjectValue?): LspJsonrpcVersionedTextDocumentIdentifier? {
            if (json == null) return null
            return LspJsonrpcVersionedTextDocumentIdentifier(
                uri = readString(json.fields["uri"]),
                version = readDouble(json.fields["version"]),
            )
        }
    }
}
