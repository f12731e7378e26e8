/*
 * Carries session identity fields to and from a BamValue object, with toJson and fromJson pairing
 * over the same three keys.
 */
package com.elroren.api.ide_api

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
    /**
     * sessionDeviceID is held as a String but is written through bamInt64NumberOrNull rather than
     * bamValueOrNull, and it is read back with readInt64, unlike the other two fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "SessionAppID" to bamValueOrNull(sessionAppID),
        "SessionDeviceID" to bamInt64NumberOrNull(sessionDeviceID),
        "UsePassportSession" to bamValueOrNull(usePassportSession),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierSessionInfo? = json?.let {
            FrontierSessionInfo(
                sessionAppID = readDouble(it.fields["SessionAppID"]),
                sessionDeviceID = readInt64(it.fields["SessionDeviceID"]),
                usePassportSession = readBoolean(it.fields["UsePassportSession"]),
            )
        }
    }
}
