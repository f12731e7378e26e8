/*
 * Holds the reply to a prefer-extension update as a Double code and a message string. The same
 * "code" and "msg" keys are used when writing with toJson and reading with fromJson.
 */
package com.elroren.api.mcp_extension_mobile

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class SpaceExtensionUpdateUserPreferExtensionResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null input object. Otherwise each field is filled from the
        // matching key.
        fun fromJson(json: BamValue.ObjectValue?): SpaceExtensionUpdateUserPreferExtensionResponse? = json?.let {
            SpaceExtensionUpdateUserPreferExtensionResponse(
                code = it.fields["code"].readDouble(),
                msg = it.fields["msg"].readString(),
            )
        }
    }
}
