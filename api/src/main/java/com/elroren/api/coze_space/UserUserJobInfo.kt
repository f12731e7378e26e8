/*
 * Carries a job's id and name to and from a BamValue object, with toJson and fromJson both using
 * the job_id and job_name keys, so changing one key means changing both methods.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class UserUserJobInfo(
    val jobId: String? = null,
    val jobName: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "job_id" to bamValueOrNull(jobId),
        "job_name" to bamValueOrNull(jobName)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserUserJobInfo? {
            // Null input returns null rather than an empty job.
            val fields = json?.fields ?: return null
            return UserUserJobInfo(
                jobId = readString(fields["job_id"]),
                jobName = readString(fields["job_name"])
            )
        }
    }
}
