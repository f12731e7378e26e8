/*
 * Holds the team-info payload of two optional flags, switch and disable, and maps it to and from a
 * BamValue object under the same keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeprecatedGetTeamInfoResponseData(
    val switch: Boolean? = null,
    val disable: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "switch" to bamValueOrNull(switch),
        "disable" to bamValueOrNull(disable),
    )

    companion object {
        // A null object gives null, while any non-null object yields an instance, even one with
        // neither key.
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedGetTeamInfoResponseData? = json?.let {
            DeprecatedGetTeamInfoResponseData(
                switch = readBoolean(it.fields["switch"]),
                disable = readBoolean(it.fields["disable"]),
            )
        }
    }
}
