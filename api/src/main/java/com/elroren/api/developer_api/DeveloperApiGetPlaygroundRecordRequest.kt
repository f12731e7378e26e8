/*
 * Holds the version, task id and task name used to ask for a playground record, and converts them
 * to and from a BamValue object under version, task_id and task_name.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeveloperApiGetPlaygroundRecordRequest(
    val version: kotlin.Double? = null,
    val taskId: kotlin.String? = null,
    val taskName: kotlin.String? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null. version goes through readDouble, so a whole number such as 3
         * is held as 3.0.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetPlaygroundRecordRequest? {
            if (json == null) return null
            return DeveloperApiGetPlaygroundRecordRequest(
                version = readDouble(json.fields["version"]),
                taskId = readString(json.fields["task_id"]),
                taskName = readString(json.fields["task_name"]),
            )
        }
    }

    /**
     * Writes the same keys that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "version" to bamValueOrNull(version),
        "task_id" to bamValueOrNull(taskId),
        "task_name" to bamValueOrNull(taskName),
    )
}
