/*
 * Converts the reply to the create call between this data class and a BamValue object. toJson
 * writes the nested data, code and msg. fromJson rebuilds them and hands the nested object to
 * OceanProjectOceanProjectCreateData.fromJson through readObject.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class OceanProjectOceanProjectCreateResponse(
    val data: OceanProjectOceanProjectCreateData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code is a String here, yet it is written through bamInt64NumberOrNull and read back with
        // readInt64, so both directions treat it as an integer field.
        return bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OceanProjectOceanProjectCreateResponse? {
            // A null object yields a null response, not one with every field null.
            json ?: return null
            return OceanProjectOceanProjectCreateResponse(
                data = readObject(json.fields["data"]) { OceanProjectOceanProjectCreateData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
