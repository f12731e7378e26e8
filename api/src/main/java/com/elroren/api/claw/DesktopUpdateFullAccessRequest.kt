/*
 * Holds a full-access status change for one device. fromJson reads the "device_id" string and
 * passes "status" to DesktopFullAccessStatus.fromJson, and toJson writes both back under the same
 * snake_case keys, so each method mirrors the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DesktopUpdateFullAccessRequest(
    public val deviceId: String? = null,
    public val status: DesktopFullAccessStatus? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DesktopUpdateFullAccessRequest? {
            if (json == null) {
                return null
            }
            return DesktopUpdateFullAccessRequest(
                deviceId = json.fields["device_id"].readString(),
                status = DesktopFullAccessStatus.fromJson(json.fields["status"]),
            )
        }
    }

    /**
     * These keys must stay identical to the ones fromJson reads, or a round trip loses fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to deviceId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )
}
