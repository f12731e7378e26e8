/*
 * Carries the parameters of the multi-get project request and maps them to and from a BamValue
 * object. Project ids are held as strings but pass through the int64 list helpers in both
 * directions, while the four flags are plain optional booleans.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList

data class ProjectMGetVibeProjectRPCRequest(
    val projectIds: List<String>? = null,
    val needUserInfo: Boolean? = null,
    val needEnterpriseInfo: Boolean? = null,
    val onlyBasicInfo: Boolean? = null,
    val withDeleted: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_ids" to projectIds.bamInt64ListOrNull(),
        "need_user_info" to needUserInfo.bamValueOrNull(),
        "need_enterprise_info" to needEnterpriseInfo.bamValueOrNull(),
        "only_basic_info" to onlyBasicInfo.bamValueOrNull(),
        "with_deleted" to withDeleted.bamValueOrNull()
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectMGetVibeProjectRPCRequest? = json?.let {
            ProjectMGetVibeProjectRPCRequest(
                projectIds = it.fields["project_ids"].readList<String> { j -> j.readInt64() },
                needUserInfo = it.fields["need_user_info"].readBoolean(),
                needEnterpriseInfo = it.fields["need_enterprise_info"].readBoolean(),
                onlyBasicInfo = it.fields["only_basic_info"].readBoolean(),
                withDeleted = it.fields["with_deleted"].readBoolean()
            )
        }
    }
}
