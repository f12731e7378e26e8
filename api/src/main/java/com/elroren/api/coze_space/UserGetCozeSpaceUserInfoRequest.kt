/*
 * Carries the flags of a user-info request, each a nullable Boolean, and converts them to and from
 * a BamValue JSON object. toJson and fromJson use the same snake_case keys, so a request written
 * by one is read back unchanged by the other. Every flag defaults to null, so a caller names only
 * the flags it sets.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * Field order matters only to positional construction, because serialization goes by key.
 */
data class UserGetCozeSpaceUserInfoRequest(
    val needVolcanoInfo: Boolean? = null,
    val needUserJobInfo: Boolean? = null,
    val needTurnOffUserDataManagement: Boolean? = null,
    val needUserScenes: Boolean? = null,
    val needUserActiveTime: Boolean? = null,
    val needTurnOffAiWatermark: Boolean? = null,
    val needDnuUser: Boolean? = null,
    val needCloseVideoDemoProject: Boolean? = null,
    val needVideoDemoProjectAccount: Boolean? = null,
    val needAssetComplianceSetting: Boolean? = null
) : BamJsonSerializable {
    /**
     * Each key here must match the key read in fromJson. A flag added to the class needs an entry
     * in both places, or it is lost on one side of the round trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "need_volcano_info" to bamValueOrNull(needVolcanoInfo),
        "need_user_job_info" to bamValueOrNull(needUserJobInfo),
        "need_turn_off_user_data_management" to bamValueOrNull(needTurnOffUserDataManagement),
        "need_user_scenes" to bamValueOrNull(needUserScenes),
        "need_user_active_time" to bamValueOrNull(needUserActiveTime),
        "need_turn_off_ai_watermark" to bamValueOrNull(needTurnOffAiWatermark),
        "need_dnu_user" to bamValueOrNull(needDnuUser),
        "need_close_video_demo_project" to bamValueOrNull(needCloseVideoDemoProject),
        "need_video_demo_project_account" to bamValueOrNull(needVideoDemoProjectAccount),
        "need_asset_compliance_setting" to bamValueOrNull(needAssetComplianceSetting)
    )

    companion object {
        // A null object gives a null request. For an absent key, the map lookup yields null, and
        // that null is what readBoolean receives.
        fun fromJson(json: BamValue.ObjectValue?): UserGetCozeSpaceUserInfoRequest? = json?.let {
            UserGetCozeSpaceUserInfoRequest(
                needVolcanoInfo = readBoolean(it.fields["need_volcano_info"]),
                needUserJobInfo = readBoolean(it.fields["need_user_job_info"]),
                needTurnOffUserDataManagement = readBoolean(it.fields["need_turn_off_user_data_management"]),
                needUserScenes = readBoolean(it.fields["need_user_scenes"]),
                needUserActiveTime = readBoolean(it.fields["need_user_active_time"]),
                needTurnOffAiWatermark = readBoolean(it.fields["need_turn_off_ai_watermark"]),
                needDnuUser = readBoolean(it.fields["need_dnu_user"]),
                needCloseVideoDemoProject = readBoolean(it.fields["need_close_video_demo_project"]),
                needVideoDemoProjectAccount = readBoolean(it.fields["need_video_demo_project_account"]),
                needAssetComplianceSetting = readBoolean(it.fields["need_asset_compliance_setting"])
            )
        }
    }
}
