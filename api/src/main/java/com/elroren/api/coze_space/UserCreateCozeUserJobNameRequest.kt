/*
 * Converts one optional string, stored under the key job_name, between a BamValue object and this
 * data class.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserCreateCozeUserJobNameRequest(
    val jobName: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "job_name" to jobName.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserCreateCozeUserJobNameRequest? {
            // A null object gives null; any other object yields an instance whose jobName comes
            // from readString on the job_name entry.
            if (json == null) return null
            return UserCreateCozeUserJobNameRequest(
                jobName = json.fields["job_name"].readString(),
            )
        }
    }
}
