/*
 * Converts a revert-playground-record request to and from a BamValue object, and fromJson reads
 * back the same two keys that toJson writes.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiRevertPlaygroundRecordRequest(
    val version: Double? = null,
    val taskId: String? = null,
) : BamJsonSerializable {
    /**
     * The JSON key is task_id in snake case while the property is taskId, and version is carried
     * as a Double.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "version" to bamValueOrNull(version),
            "task_id" to bamValueOrNull(taskId),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRevertPlaygroundRecordRequest? {
            if (json == null) return null
            return DeveloperApiRevertPlaygroundRecordRequest(
                version = readDouble(json.fields["version"]),
                taskId = readString(json.fields["task_id"]),
            )
        }
    }
}
