/*
 * Holds the parameters of a file patch call (the path, the etag and a list of edits) and converts
 * them to and from a BamValue object under matching keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FileJsonrpcFilePatchParam(
    /**
     * File path
     */
    val path: String? = null,

    /**
     * File etag
     */
    val etag: String? = null,

    val edits: List<FileJsonrpcEdit>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
        "etag" to bamValueOrNull(etag),
        "edits" to bamValueOrNull(edits)
    )

    companion object {
        // Null input gives null; edits come from readList, whose per-element lambda reads each
        // value as an object and passes it to FileJsonrpcEdit.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFilePatchParam? =
            json?.let {
                FileJsonrpcFilePatchParam(
                    path = readString(it.fields["path"]),
                    etag = readString(it.fields["etag"]),
                    edits = readList(it.fields["edits"]) {
                        value -> readObject(value) { json -> FileJsonrpcEdit.fromJson(json) }}
                )
            }
    }
}
