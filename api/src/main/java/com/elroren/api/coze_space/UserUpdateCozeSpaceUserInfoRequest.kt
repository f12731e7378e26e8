/*
 * Carries the optional settings for updating a space user's info and converts them to and from a
 * BamValue object keyed by snake_case names. toJson maps each property to its key, and fromJson
 * reads the same keys back. The two key lists must stay in step for a round trip to keep every
 * value.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * Request to update a Coze space user's info.
 */
data class UserUpdateCozeSpaceUserInfoRequest(
    val jobId: String? = null,
    val turnOffUserDataManagement: Boolean? = null,
    val sceneIds: List<String>? = null,
    val turnOffAiWatermark: Boolean? = null,
    val closeVideoDemoProject: Boolean? = null,
    val videoDemoProjectAccount: String? = null,
    val enableAssetComplianceSetting: Boolean? = null
) : BamJsonSerializable {
    /**
     * Each nullable property goes through bamValueOrNull under its snake_case key. Renaming a key
     * here without changing fromJson stops that value from being read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "job_id" to bamValueOrNull(jobId),
        "turn_off_user_data_management" to bamValueOrNull(turnOffUserDataManagement),
        "scene_ids" to bamValueOrNull(sceneIds),
        "turn_off_ai_watermark" to bamValueOrNull(turnOffAiWatermark),
        "close_video_demo_project" to bamValueOrNull(closeVideoDemoProject),
        "video_demo_project_account" to bamValueOrNull(videoDemoProjectAccount),
        "enable_asset_compliance_setting" to bamValueOrNull(enableAssetComplianceSetting)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserUpdateCozeSpaceUserInfoRequest? {
            if (json == null) return null
            // Arguments are positional, so their order must match the constructor's property
            // order. scene_ids is read as a list, with readString converting each element.
            return UserUpdateCozeSpaceUserInfoRequest(
                readString(json.fields["job_id"]),
                readBoolean(json.fields["turn_off_user_data_management"]),
                readList(json.fields["scene_ids"]) { readString(it) },
                readBoolean(json.fields["turn_off_ai_watermark"]),
                readBoolean(json.fields["close_video_demo_project"]),
                readString(json.fields["video_demo_project_account"]),
                readBoolean(json.fields["enable_asset_compliance_setting"])
            )
        }
    }
}
