/*
 * Holds the single optional need_onboarding_status flag of a user info request and maps it to and
 * from a BAM object under that key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class UserGetCozeClawUserInfoRequest(
    val needOnboardingStatus: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "need_onboarding_status" to bamValueOrNull(this.needOnboardingStatus),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserGetCozeClawUserInfoRequest? {
            if (json == null) {
                return null
            }
            // Only need_onboarding_status is read, and any other field in the object is ignored.
            return UserGetCozeClawUserInfoRequest(
                readBoolean(json.fields["need_onboarding_status"]),
            )
        }
    }
}
