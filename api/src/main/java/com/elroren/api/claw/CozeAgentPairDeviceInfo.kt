/*
 * Describes a paired device by id, name, operating system, bridge version and a new-device flag,
 * and converts it to and from a BamValue object under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class CozeAgentPairDeviceInfo(

    val deviceId: String? = null,

    val deviceName: String? = null,

    val os: String? = null,
    val bridgeVersion: String? = null,

    val isNew: Boolean? = null
) : BamJsonSerializable {
    /**
     * The keys written here must match those read in fromJson, or a round trip loses that field.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to deviceId.bamValueOrNull(),
        "device_name" to deviceName.bamValueOrNull(),
        "os" to os.bamValueOrNull(),
        "bridge_version" to bridgeVersion.bamValueOrNull(),
        "is_new" to isNew.bamValueOrNull()
    )

    companion object {
        // Returns null for a null object. Otherwise the five values go in by position in
        // constructor order: four strings, then the is_new boolean.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentPairDeviceInfo? {
            if (json == null) {
                return null
            }
            return CozeAgentPairDeviceInfo(
                json.fields["device_id"].readString(),
                json.fields["device_name"].readString(),
                json.fields["os"].readString(),
                json.fields["bridge_version"].readString(),
                json.fields["is_new"].readBoolean()
            )
        }
    }
}
