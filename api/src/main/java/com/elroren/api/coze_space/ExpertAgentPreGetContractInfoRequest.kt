/*
 * Bundles raw file bytes with a task id and a file name, and converts them to and from a BamValue
 * object. fromJson reads fileContent back with readBinary.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readString

/**
 * As this is a data class, equals and hashCode compare the ByteArray by reference, so two requests
 * with equal bytes in different arrays are not equal.
 */
data class ExpertAgentPreGetContractInfoRequest(
    val fileContent: ByteArray? = null,
    val taskId: String? = null,
    val fileName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "file_content" to bamValueOrNull(fileContent),
            "task_id" to bamValueOrNull(taskId),
            "file_name" to bamValueOrNull(fileName),
        )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ExpertAgentPreGetContractInfoRequest? =
            json?.let {
                ExpertAgentPreGetContractInfoRequest(
                    fileContent = it.fields["file_content"].readBinary(),
                    taskId = it.fields["task_id"].readString(),
                    fileName = it.fields["file_name"].readString(),
                )
            }
    }
}
