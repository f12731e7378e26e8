/*
 * Holds a registration response made of a code, a message and nested plugin data, and maps it to
 * and from a BamValue object. The nested data is encoded and decoded by
 * DeveloperApiRegisterPluginData.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiRegisterPluginResponse(
    val code: String? = null,
    val msg: String? = null,
    val registerPluginData: DeveloperApiRegisterPluginData? = null
) : BamJsonSerializable {
    /**
     * code is held as a String but written as a 64-bit number, and read back with readInt64. The
     * nested key is "RegisterPluginData", capitalised unlike the others.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "RegisterPluginData" to bamValueOrNull(registerPluginData)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiRegisterPluginResponse? {
            if (json == null) return null
            return DeveloperApiRegisterPluginResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                registerPluginData = readObject(json.fields["RegisterPluginData"]) {
                    // Runs only through readObject, which passes the nested object value to the
                    // data type's own decoder.
                    DeveloperApiRegisterPluginData.fromJson(it)
                }
            )
        }
    }
}
