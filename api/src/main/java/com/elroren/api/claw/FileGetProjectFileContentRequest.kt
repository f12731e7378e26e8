/*
 * Describes a request for one project file by project id, file path and file token, converted to
 * and from a BamValue object. The Kotlin properties are camelCase while the keys are snake_case:
 * project_id, file_path and file_token. projectId is a String that is written with
 * bamInt64NumberOrNull and read with readInt64.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileGetProjectFileContentRequest(val projectId: String? = null, val filePath: String? = null, val fileToken: String? = null) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_id" to bamInt64NumberOrNull(projectId),
        "file_path" to bamValueOrNull(filePath),
        "file_token" to bamValueOrNull(fileToken),
    )

    companion object {
        // The keys read here must match the snake_case names written in toJson, or a round trip
        // loses values.
        fun fromJson(json: BamValue.ObjectValue?): FileGetProjectFileContentRequest? {
            if (json == null) return null
            return FileGetProjectFileContentRequest(
                projectId = readInt64(json.fields["project_id"]),
                filePath = readString(json.fields["file_path"]),
                fileToken = readString(json.fields["file_token"]),
            )
        }
    }
}
