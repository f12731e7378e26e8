/*
 * Models one application to a playground space, with the applicant's and the handling operator's
 * identity fields plus the application's status, and converts it to and from a BamValue object.
 * toJson and fromJson use the same twelve snake_case keys, so a value written by one reads back
 * through the other. The two enum fields go through their own wireValue encoding and fromJson
 * lookup instead of plain string reads.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so a partly filled record can still be built
 * and serialized.
 */
data class PlaygroundSpaceApplyManageInfo(
    val applyUserId: String? = null,
    val applyName: String? = null,
    val applyUserName: String? = null,
    val applyUserIconUrl: String? = null,
    val applyDate: String? = null,
    val spaceApplyStatus: PlaygroundSpaceApplyStatus? = null,
    val operatorUserId: String? = null,
    val operatorName: String? = null,
    val operatorUserName: String? = null,
    val operatorUserIconUrl: String? = null,
    val operatorRoleType: PlaygroundSpaceRoleType? = null,
    val applyId: String? = null
) : BamJsonSerializable {
    /**
     * Emits all twelve keys in a fixed order, each value passed through bamValueOrNull, so
     * renaming a key here needs the matching change in fromJson or round trips lose that field.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "apply_user_id" to applyUserId.bamValueOrNull(),
            "apply_name" to applyName.bamValueOrNull(),
            "apply_user_name" to applyUserName.bamValueOrNull(),
            "apply_user_icon_url" to applyUserIconUrl.bamValueOrNull(),
            "apply_date" to applyDate.bamValueOrNull(),
            "space_apply_status" to spaceApplyStatus.bamValueOrNull(),
            "operator_user_id" to operatorUserId.bamValueOrNull(),
            "operator_name" to operatorName.bamValueOrNull(),
            "operator_user_name" to operatorUserName.bamValueOrNull(),
            "operator_user_icon_url" to operatorUserIconUrl.bamValueOrNull(),
            "operator_role_type" to operatorRoleType.bamValueOrNull(),
            "apply_id" to applyId.bamValueOrNull()
        )

    companion object {
        // Returns null only when the given object is null; otherwise each field is looked up by
        // key. An unrecognised status value yields a null spaceApplyStatus, because
        // PlaygroundSpaceApplyStatus.fromJson returns null when no entry matches.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundSpaceApplyManageInfo? = json?.let {
            PlaygroundSpaceApplyManageInfo(
                applyUserId = json.fields["apply_user_id"].readString(),
                applyName = json.fields["apply_name"].readString(),
                applyUserName = json.fields["apply_user_name"].readString(),
                applyUserIconUrl = json.fields["apply_user_icon_url"].readString(),
                applyDate = json.fields["apply_date"].readString(),
                spaceApplyStatus = PlaygroundSpaceApplyStatus.fromJson(json.fields["space_apply_status"]),
                operatorUserId = json.fields["operator_user_id"].readString(),
                operatorName = json.fields["operator_name"].readString(),
                operatorUserName = json.fields["operator_user_name"].readString(),
                operatorUserIconUrl = json.fields["operator_user_icon_url"].readString(),
                operatorRoleType = PlaygroundSpaceRoleType.fromJson(json.fields["operator_role_type"]),
                applyId = json.fields["apply_id"].readString()
            )
        }
    }
}
