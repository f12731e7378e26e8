/*
 * Converts a sandbox file record to and from a BamValue object keyed in snake_case. toJson writes
 * each property under its key and fromJson reads the same keys back, so a renamed or added field
 * must change in both places to round-trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SandboxFile(
    val name: String? = null,
    val fileSize: String? = null,
    val filePath: String? = null,
    val url: String? = null,
    val createdAtMs: String? = null,
    val updatedAtMs: String? = null,
) : BamJsonSerializable {
    /**
     * fileSize and both millisecond timestamps are Kotlin strings but go through
     * bamInt64NumberOrNull, so they are written as 64-bit numbers, not text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(this.name),
        "file_size" to bamInt64NumberOrNull(this.fileSize),
        "file_path" to bamValueOrNull(this.filePath),
        "url" to bamValueOrNull(this.url),
        "created_at_ms" to bamInt64NumberOrNull(this.createdAtMs),
        "updated_at_ms" to bamInt64NumberOrNull(this.updatedAtMs),
    )

    companion object {
        // Null input returns null; readInt64 brings the int64 fields back as strings.
        fun fromJson(json: BamValue.ObjectValue?): SandboxFile? =
            json?.let {
                SandboxFile(
                    name = readString(json.fields["name"]),
                    fileSize = readInt64(json.fields["file_size"]),
                    filePath = readString(json.fields["file_path"]),
                    url = readString(json.fields["url"]),
                    createdAtMs = readInt64(json.fields["created_at_ms"]),
                    updatedAtMs = readInt64(json.fields["updated_at_ms"]),
                )
            }
    }
}
