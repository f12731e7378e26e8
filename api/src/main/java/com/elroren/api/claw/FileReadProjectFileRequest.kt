/*
 * Holds the request fields project, path, offset, limit and claw id, and converts them to and from
 * a BamValue object, with fromJson mirroring toJson key for key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class FileReadProjectFileRequest(
    val projectId: String? = null,
    val filePath: String? = null,
    val offset: Double? = null,
    val limit: Double? = null,
    val clawId: String? = null
) : BamJsonSerializable {
    /**
     * projectId is a String but goes out through bamInt64NumberOrNull, and fromJson reads it back
     * with readInt64, while offset and limit stay Doubles.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("project_id" to bamInt64NumberOrNull(projectId), "file_path" to bamValueOrNull(filePath), "offset" to bamValueOrNull(offset), "limit" to bamValueOrNull(limit), "claw_id" to bamValueOrNull(clawId))

    companion object {
        // A null json yields null at once, and otherwise all five fields are read from it.
        fun fromJson(json: BamValue.ObjectValue?): FileReadProjectFileRequest? = json?.let {
            FileReadProjectFileRequest(readInt64(it.fields["project_id"]), readString(it.fields["file_path"]), readDouble(it.fields["offset"]), readDouble(it.fields["limit"]), readString(it.fields["claw_id"]))
        }
    }
}
