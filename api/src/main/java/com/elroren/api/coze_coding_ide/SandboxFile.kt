/*
 * Describes one sandbox file by its name, path, URL, size, and creation and update times, and
 * converts it to and from a BAM object. The size and both timestamps are Strings in Kotlin, but
 * they are written with the int64 number helper and read back with readInt64. The other fields use
 * the plain value and string helpers.
 */
package com.elroren.api.coze_coding_ide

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "file_size" to bamInt64NumberOrNull(fileSize),
        "file_path" to bamValueOrNull(filePath),
        "url" to bamValueOrNull(url),
        "created_at_ms" to bamInt64NumberOrNull(createdAtMs),
        "updated_at_ms" to bamInt64NumberOrNull(updatedAtMs),
    )

    companion object {
        // Returns null for a null object; otherwise keys are snake_case, so createdAtMs, for
        // example, is read from created_at_ms.
        fun fromJson(json: BamValue.ObjectValue?): SandboxFile? =
            json?.let {
                SandboxFile(
                    name = readString(it.fields["name"]),
                    fileSize = readInt64(it.fields["file_size"]),
                    filePath = readString(it.fields["file_path"]),
                    url = readString(it.fields["url"]),
                    createdAtMs = readInt64(it.fields["created_at_ms"]),
                    updatedAtMs = readInt64(it.fields["updated_at_ms"]),
                )
            }
    }
}
