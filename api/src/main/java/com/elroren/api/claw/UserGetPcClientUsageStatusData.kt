/*
 * Reports whether the PC client was used recently and how many seconds have passed since its last
 * use, and maps both values to and from a BAM object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class UserGetPcClientUsageStatusData(
    val usedPcClientRecently: Boolean? = null,
    val secondsSinceLastUsed: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "used_pc_client_recently" to bamValueOrNull(this.usedPcClientRecently),
        "seconds_since_last_used" to bamInt64NumberOrNull(this.secondsSinceLastUsed),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserGetPcClientUsageStatusData? {
            if (json == null) {
                return null
            }
            return UserGetPcClientUsageStatusData(
                readBoolean(json.fields["used_pc_client_recently"]),
                readInt64(json.fields["seconds_since_last_used"]),
            )
        }
    }
}
