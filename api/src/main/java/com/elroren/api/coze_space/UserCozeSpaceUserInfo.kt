/*
 * Carries eleven optional user settings and status values between a BamValue object and a Kotlin
 * data class. toJson writes every property under a snake_case key, and fromJson reads the same
 * keys back. Two nested objects and a list of objects are passed to the fromJson of their own
 * types. Only a null input makes fromJson return null.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller sets only the ones it has.
 */
data class UserCozeSpaceUserInfo(
    val isRecentlyActive: Boolean? = null,
    val volcanoUserInfo: UserVolcanoUserInfo? = null,
    val jobInfo: UserUserJobInfo? = null,
    val turnOffUserDataManagement: Boolean? = null,
    val scenes: List<UserUserScene>? = null,
    val activeTime: String? = null,
    val turnOffAiWatermark: Boolean? = null,
    val dnuUser: Boolean? = null,
    val closeVideoDemoProject: Boolean? = null,
    val videoDemoProjectAccount: String? = null,
    val enableAssetComplianceSetting: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Nested values and the scene list go through the same bamValueOrNull call as the scalar
     * values. active_time alone uses bamInt64NumberOrNull, so its String property is written as a
     * 64-bit number rather than as text.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_recently_active" to isRecentlyActive.bamValueOrNull(),
        "volcano_user_info" to volcanoUserInfo.bamValueOrNull(),
        "job_info" to jobInfo.bamValueOrNull(),
        "turn_off_user_data_management" to turnOffUserDataManagement.bamValueOrNull(),
        "scenes" to scenes.bamValueOrNull(),
        "active_time" to activeTime.bamInt64NumberOrNull(),
        "turn_off_ai_watermark" to turnOffAiWatermark.bamValueOrNull(),
        "dnu_user" to dnuUser.bamValueOrNull(),
        "close_video_demo_project" to closeVideoDemoProject.bamValueOrNull(),
        "video_demo_project_account" to videoDemoProjectAccount.bamValueOrNull(),
        "enable_asset_compliance_setting" to enableAssetComplianceSetting.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserCozeSpaceUserInfo? {
            if (json == null) return null
            // Each key has its own typed reader. volcano_user_info and job_info go through
            // readObject into their types' fromJson. scenes maps each list element through
            // readObject and UserUserScene.fromJson. active_time is read with readInt64 but is
            // stored in the String property.
            return UserCozeSpaceUserInfo(
                isRecentlyActive = json.fields["is_recently_active"].readBoolean(),
                volcanoUserInfo = json.fields["volcano_user_info"].readObject { UserVolcanoUserInfo.fromJson(it) },
                jobInfo = json.fields["job_info"].readObject { UserUserJobInfo.fromJson(it) },
                turnOffUserDataManagement = json.fields["turn_off_user_data_management"].readBoolean(),
                scenes = json.fields["scenes"].readList { it.readObject { obj -> UserUserScene.fromJson(obj) } },
                activeTime = json.fields["active_time"].readInt64(),
                turnOffAiWatermark = json.fields["turn_off_ai_watermark"].readBoolean(),
                dnuUser = json.fields["dnu_user"].readBoolean(),
                closeVideoDemoProject = json.fields["close_video_demo_project"].readBoolean(),
                videoDemoProjectAccount = json.fields["video_demo_project_account"].readString(),
                enableAssetComplianceSetting = json.fields["enable_asset_compliance_setting"].readBoolean(),
            )
        }
    }
}
