/*
 * Wraps one optional switch flag and maps it to and from a BamValue object under the key switch.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class DeprecatedUpdateTeamInfoRequest(
    val switch: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "switch" to bamValueOrNull(switch),
    )

    companion object {
        // A null json gives a null request; otherwise switch is taken from the field of the same
        // name through readBoolean.
        fun fromJson(json: BamValue.ObjectValue?): DeprecatedUpdateTeamInfoRequest? = if (json == null) null else DeprecatedUpdateTeamInfoRequest(
            switch = readBoolean(json.fields["switch"]),
        )
    }
}
