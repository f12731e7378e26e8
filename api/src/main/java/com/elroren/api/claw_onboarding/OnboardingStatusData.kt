/*
 * Holds the status payload of a Boolean, a String and a list of Strings, and converts it to and
 * from the BamValue tree. toJson writes the snake_case keys show_onboarding_dialog, user_type and
 * query_sug_list, and fromJson reads those same keys back into the camelCase properties.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * 查询引导状态信息数据
 * 
 * 查询引导状态信息数据
 */
data class OnboardingStatusData(
    val showOnboardingDialog: Boolean? = null,
    val userType: String? = null,
    val querySugList: List<String>? = null
) : BamJsonSerializable {
    /**
     * The string list is passed whole to bamValueOrNull, with no per-element step.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "show_onboarding_dialog" to bamValueOrNull(showOnboardingDialog),
        "user_type" to bamValueOrNull(userType),
        "query_sug_list" to bamValueOrNull(querySugList)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingStatusData? {
            // A null object returns null, so the readObject lambda in the response can pass it
            // through.
            if (json == null) return null
            // Each element of query_sug_list is read with readString, so the list holds only what
            // that reader returns per element.
            return OnboardingStatusData(
                showOnboardingDialog = readBoolean(json.fields["show_onboarding_dialog"]),
                userType = readString(json.fields["user_type"]),
                querySugList = readList(json.fields["query_sug_list"]) { readString(it) }
            )
        }
    }
}
