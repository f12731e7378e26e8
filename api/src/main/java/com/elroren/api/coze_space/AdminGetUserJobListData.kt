/*
 * Converts a job list payload between a BamValue object and Kotlin. fromJson decodes each
 * job_infos element through UserUserJobInfo.fromJson, and toJson writes the list back under the
 * same key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AdminGetUserJobListData(
    val jobInfos: List<UserUserJobInfo>? = null,
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when json itself is null. A missing job_infos key still reaches
         * readList, as a null lookup.
         */
        fun fromJson(json: BamValue.ObjectValue?): AdminGetUserJobListData? {
            if (json == null) return null
            return AdminGetUserJobListData(
                readList(json.fields["job_infos"]) { value -> readObject(value) { UserUserJobInfo.fromJson(it) } },
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "job_infos" to bamValueOrNull(jobInfos),
    )
}
