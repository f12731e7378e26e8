/*
 * Request body naming a file and a coze task identity, converted to and from a BamValue object
 * under the keys file_name and coze_task_identity.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class VideoPrivateGetFileRequest(
    val fileName: String? = null,
    val cozeTaskIdentity: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_name" to bamValueOrNull(fileName),
        "coze_task_identity" to bamValueOrNull(cozeTaskIdentity)
    )

    companion object {
        // Returns null for a null json; otherwise it builds the request from the same two keys
        // that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): VideoPrivateGetFileRequest? =
            json?.let { input ->
                VideoPrivateGetFileRequest(
                    fileName = readString(input.fields["file_name"]),
                    cozeTaskIdentity = readString(input.fields["coze_task_identity"])
                )
            }
    }
}
