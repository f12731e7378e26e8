/*
 * Wraps a single optional target mode string and maps it to and from a BamValue object under the
 * target_mode key.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ServerContentSwitchModeDetail(
    val targetMode: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "target_mode" to bamValueOrNull(targetMode),
    )

    companion object {
        // Null input gives null; otherwise the one field is read from target_mode.
        public fun fromJson(json: BamValue.ObjectValue?): ServerContentSwitchModeDetail? =
            json?.let {
                ServerContentSwitchModeDetail(
                    readString(it.fields["target_mode"]),
                )
            }
    }
}
