/*
 * Converts one workspace search hit between its wire object and a Kotlin value: fromJson reads the
 * nested file, sort_time and session_id fields, and toJson writes the same three keys back.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject

data class FileWorkspaceSearchFile(
    val file: FileFile? = null,
    val sortTime: String? = null,
    val sessionId: String? = null
) : com.elroren.api.BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileWorkspaceSearchFile? {
            if (json == null) return null
            return FileWorkspaceSearchFile(
                file = json.fields["file"].readObject { FileFile.fromJson(it) },
                sortTime = json.fields["sort_time"].readInt64(),
                sessionId = json.fields["session_id"].readInt64()
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file" to this.file.bamValueOrNull(),
        "sort_time" to this.sortTime.bamInt64NumberOrNull(),
        "session_id" to this.sessionId.bamInt64NumberOrNull()
    )
}
