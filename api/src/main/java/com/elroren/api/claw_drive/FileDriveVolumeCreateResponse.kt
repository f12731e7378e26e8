/*
 * Wraps the reply to volume creation: a FileDriveVolumeCreateData payload, a numeric code held as
 * Double and a message, all written and read under the keys data, code and msg.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** JSON response model. */
data class FileDriveVolumeCreateResponse(
    public val data: FileDriveVolumeCreateData? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull()
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileDriveVolumeCreateResponse? {
            if (json == null) {
                return null
            }
            return FileDriveVolumeCreateResponse(
                    data = json.fields["data"].readObject { FileDriveVolumeCreateData.fromJson(it) },
                    code = json.fields["code"].readDouble(),
                    msg = json.fields["msg"].readString()
            )
        }
    }
}
