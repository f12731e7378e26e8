/*
 * Holds the job-list payload: a single list under "job_infos", with each element read as an
 * object, parsed by UserUserJobInfo.fromJson, and written back under the same key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class UserGetUserJobListData(
    /** list of job information */
            val jobInfos: List<UserUserJobInfo>? = null
) : BamJsonSerializable
 {
    companion object {


        fun fromJson(json: BamValue.ObjectValue?): UserGetUserJobListData? {
            if (json == null) return null
            return UserGetUserJobListData(
            readList(json.fields["job_infos"]) {readObject(it) { value -> UserUserJobInfo.fromJson(value) }})

        }
    }

    // This key must match the one fromJson reads for a round trip to keep the list.
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "job_infos" to bamValueOrNull(jobInfos))
    }
}
