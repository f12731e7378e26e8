/*
 * Holds the single claimed flag from a banner claim and maps it to and from a BamValue object
 * under the key claimed.
 */
package com.elroren.api.claw_onboarding

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ClaimProjectBannerData(
    val claimed: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claimed" to bamValueOrNull(this.claimed),
    )

    companion object {
        // A null object gives null. Otherwise claimed comes from readBoolean on the claimed field.
        fun fromJson(json: BamValue.ObjectValue?): ClaimProjectBannerData? = json?.let {
            ClaimProjectBannerData(
                claimed = readBoolean(it.fields["claimed"]),
            )
        }
    }
}
