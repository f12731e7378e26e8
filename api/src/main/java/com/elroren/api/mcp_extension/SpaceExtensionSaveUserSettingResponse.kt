/*
 * Holds a numeric code and a message string, and converts them to and from a BAM object under
 * "code" and "msg". fromJson gives null for a null object and otherwise reads each key with its
 * own reader.
 */
package com.elroren.api.mcp_extension

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceExtensionSaveUserSettingResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * These keys must stay equal to the ones fromJson reads, or a round trip would drop the
     * values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionSaveUserSettingResponse? =
            json?.let {
            SpaceExtensionSaveUserSettingResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
