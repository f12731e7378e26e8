/*
 * Maps an agent file upload to and from a Bam JSON object. toJson writes each nullable property
 * under a snake_case key, and fromJson reads the same keys back, so a new field needs to be added
 * in both places.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

public data class FileAgentFileUploadRequest(
    public val fileName: String? = null,
    public val fileContent: kotlin.ByteArray? = null,
    public val fileType: FileFileType? = null,
    public val tags: kotlin.collections.List<FileFileTag>? = null,
    public val agentId: String? = null,
    public val sessionId: String? = null,
) : BamJsonSerializable {
    /**
     * session_id alone goes through bamInt64NumberOrNull rather than bamValueOrNull, and fromJson
     * pairs it with readInt64, so change both calls together.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "file_name" to fileName.bamValueOrNull(),
            "file_content" to fileContent.bamValueOrNull(),
            "file_type" to fileType.bamValueOrNull(),
            "tags" to tags.bamValueOrNull(),
            "agent_id" to agentId.bamValueOrNull(),
            "session_id" to sessionId.bamInt64NumberOrNull()
        )
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileAgentFileUploadRequest? =
            json?.let {
                // Only a null json yields null, and absent keys leave their fields null. Inside
                // the tags lambda, it is each list element, which shadows the outer object.
                FileAgentFileUploadRequest(
                    fileName = it.fields["file_name"].readString(),
                    fileContent = it.fields["file_content"].readBinary(),
                    fileType = FileFileType.fromJson(it.fields["file_type"]),
                    tags = it.fields["tags"].readList { FileFileTag.fromJson(it) },
                    agentId = it.fields["agent_id"].readString(),
                    sessionId = it.fields["session_id"].readInt64()
                )
            }
    }
}
