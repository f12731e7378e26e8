/*
 * Moves a numeric code and a message between this reply type and a BamValue object. The keys
 * "code" and "msg" are used when writing and when reading.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class RemoveOrganizationPeopleResponse(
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
        fun fromJson(json: BamValue.ObjectValue?): RemoveOrganizationPeopleResponse? {
            // Only a null input returns null. Otherwise code is read as a Double and msg as a
            // String from their fields.
            val obj = json ?: return null
            return RemoveOrganizationPeopleResponse(
                code = readDouble(obj.fields["code"]),
                msg = readString(obj.fields["msg"]),
            )
        }
    }
}
