/*
 * Moves a reply holding a numeric code and a message between this type and a BamValue object. The
 * keys "code" and "msg" are used for both writing and reading.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RemoveEnterprisePeopleResponse(
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }
    
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RemoveEnterprisePeopleResponse? {
            // Returns null only for a null input. Otherwise each field is read from its key and
            // passed on; every property is nullable.
            val obj = json ?: return null
            return RemoveEnterprisePeopleResponse(
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
            )
        }
    }
}
