/*
 * Wraps a single file id for the file-content retrieval call, written and read under the key
 * file_id.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PlaygroundRetrieveFileContentOpenRequest(
    val fileId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "file_id" to bamValueOrNull(fileId),
        )

    companion object {
        // Returns null when given no object; otherwise only file_id is read and any other keys are
        // ignored.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundRetrieveFileContentOpenRequest? = json?.let {
            PlaygroundRetrieveFileContentOpenRequest(
                fileId = it.fields["file_id"].readString(),
            )
        }
    }
}
