/*
 * Wraps the result of an upload call: a nested FileDriveUploadData payload, a numeric code and a
 * message, each converted to and from Bam JSON under the keys data, code and msg.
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
data class FileDriveUploadResponse(
    public val data: FileDriveUploadData? = null,
    public val code: Double? = null,
    public val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "data" to data.bamValueOrNull(),
            "code" to code.bamValueOrNull(),
            "msg" to msg.bamValueOrNull()
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FileDriveUploadResponse? {
            if (json == null) {
                return null
            }
            return FileDriveUploadResponse(
            data = json.fields["data"].readObject { FileDriveUploadData.fromJson(it) },
            code = json.fields["code"].readDouble(),
                    msg = json.fields["msg"].readString()
            )
        }
    }
}
