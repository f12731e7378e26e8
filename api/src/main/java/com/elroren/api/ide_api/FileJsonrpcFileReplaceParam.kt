/*
 * Carries the arguments of a file replace call and converts them to and from a BamValue object.
 * toJson writes the six properties under the same keys that fromJson reads, so writing and then
 * parsing keeps every field. The text fields use the plain string helpers, while replaceLimit and
 * mtime are held as String but go through the int64 helpers in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileJsonrpcFileReplaceParam(
    val path: String? = null,
    val encoding: String? = null,
    val oldContent: String? = null,
    val newContent: String? = null,
    val replaceLimit: String? = null,
    val mtime: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "path" to bamValueOrNull(path),
            "encoding" to bamValueOrNull(encoding),
            "oldContent" to bamValueOrNull(oldContent),
            "newContent" to bamValueOrNull(newContent),
            "replaceLimit" to bamInt64NumberOrNull(replaceLimit),
            "mtime" to bamInt64NumberOrNull(mtime),
        )

    companion object {
        // A null object gives null rather than an empty instance. Otherwise each property is
        // looked up by its key, so a key missing from fields hands null to its reader.
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileReplaceParam? {
            if (json == null) {
                return null
            }

            return FileJsonrpcFileReplaceParam(
                path = readString(json.fields["path"]),
                encoding = readString(json.fields["encoding"]),
                oldContent = readString(json.fields["oldContent"]),
                newContent = readString(json.fields["newContent"]),
                replaceLimit = readInt64(json.fields["replaceLimit"]),
                mtime = readInt64(json.fields["mtime"]),
            )
        }
    }
}
