/*
 * Converts session settings to and from a BamValue object with three keys. sessionDeviceID is held
 * as a String but written with bamInt64NumberOrNull and parsed with readInt64, while the other two
 * go through bamValueOrNull and plain readers.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readInt64

data class FrontierSessionInfo(
    val sessionAppID: Double? = null,
    val sessionDeviceID: String? = null,
    val usePassportSession: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // Each key here must match the string used in fromJson, or that value is lost on a round
        // trip.
        return bamObject(
            "SessionAppID" to bamValueOrNull(sessionAppID),
            "SessionDeviceID" to bamInt64NumberOrNull(sessionDeviceID),
            "UsePassportSession" to bamValueOrNull(usePassportSession),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierSessionInfo? {
            // Null input returns null rather than an empty instance.
            if (json == null) {
                return null
            }
            return FrontierSessionInfo(
            sessionAppID = json.fields["SessionAppID"].readDouble(),
            sessionDeviceID = json.fields["SessionDeviceID"].readInt64(),
            usePassportSession = json.fields["UsePassportSession"].readBoolean(),
        )
        }
    }
}
