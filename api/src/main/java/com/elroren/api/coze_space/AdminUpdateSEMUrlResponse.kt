/*
 * Converts the response to an SEM URL update, a code and a message, to and from a BamValue object.
 * toJson and fromJson use matching keys.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.readInt64
import com.elroren.api.readString
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull

data class AdminUpdateSEMUrlResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull()
    )

    companion object {
        // Returns null for a null object. code comes back through readInt64 as a String, mirroring
        // the int64 number that toJson writes.
        fun fromJson(json: BamValue.ObjectValue?): AdminUpdateSEMUrlResponse? {
            if (json == null) {
                return null
            }
            return AdminUpdateSEMUrlResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }
}
