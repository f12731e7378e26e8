/*
 * Carries a space id, an enterprise id, an organization id, a list of application ids and a
 * PlaygroundSpaceApplyStatus for an operation on space applications. toJson and fromJson share the
 * same snake_case keys, so the request round-trips through a BAM object. The status is converted
 * by PlaygroundSpaceApplyStatus, and the other fields are read as strings.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundOperateSpaceApplyRequest(
    val spaceId: String? = null,
    val enterpriseId: String? = null,
    val organizationId: String? = null,
    val applyIdList: List<String>? = null,
    val spaceApplyStatus: PlaygroundSpaceApplyStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "enterprise_id" to bamValueOrNull(enterpriseId),
            "organization_id" to bamValueOrNull(organizationId),
            "apply_id_list" to bamValueOrNull(applyIdList),
            "space_apply_status" to bamValueOrNull(spaceApplyStatus),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundOperateSpaceApplyRequest? {
            // A null object gives a null request rather than one with every field null.
            json ?: return null
            return PlaygroundOperateSpaceApplyRequest(
            spaceId = json.fields["space_id"].readString(),
            enterpriseId = json.fields["enterprise_id"].readString(),
            organizationId = json.fields["organization_id"].readString(),
            applyIdList = json.fields["apply_id_list"].readList { bamValue -> bamValue.readString() },
            spaceApplyStatus = PlaygroundSpaceApplyStatus.fromJson(json.fields["space_apply_status"]),
            )
        }
    }
}
