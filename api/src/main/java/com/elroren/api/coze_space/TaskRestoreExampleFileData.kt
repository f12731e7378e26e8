/*
 * Wraps an optional list of CommonFile objects under the JSON key files, and converts it to and
 * from BamValue objects.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class TaskRestoreExampleFileData(
    val files: List<CommonFile>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "files" to bamValueOrNull(files),
    )

    public companion object {
        // Each list item is read as an object and parsed with CommonFile.fromJson; a null json
        // gives null rather than an empty instance.
        public fun fromJson(json: BamValue.ObjectValue?): TaskRestoreExampleFileData? = json?.let { value ->
            TaskRestoreExampleFileData(
                files = readList(value.fields["files"]) { item -> readObject(item) { CommonFile.fromJson(it) } },
            )
        }
    }
}
