/*
 * Maps an onboarding status payload to and from a BamValue object. toJson writes each property
 * under a snake_case key, and fromJson reads those same keys back, passing each query_list element
 * to OnboardingOnboardingQuery.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OnboardingOnboardingStatusData(
    val showOnboardingDialog: Boolean? = null,
    val userType: String? = null,
    val queryList: List<OnboardingOnboardingQuery>? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "show_onboarding_dialog" to bamValueOrNull(showOnboardingDialog),
        "user_type" to bamValueOrNull(userType),
        "query_list" to bamValueOrNull(queryList),
    )

    companion object {
        // Returns null only for a null object. An absent key gives a null map lookup, which is
        // passed to its reader, and each query_list item is unwrapped as an object before
        // conversion.
        fun fromJson(json: BamValue.ObjectValue?): OnboardingOnboardingStatusData? {
            if (json == null) return null
            return OnboardingOnboardingStatusData(
                readBoolean(json.fields["show_onboarding_dialog"]) ,
                readString(json.fields["user_type"]) ,
                readList(json.fields["query_list"]) { readObject(it) { OnboardingOnboardingQuery.fromJson(it) } },
            )
        }
    }
}
