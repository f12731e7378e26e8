/*
 * Holds the code and message returned by a delete space database call, and converts them to and
 * from a BamValue object under the keys code and msg.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseDeleteSpaceDatabaseResponse(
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
        /**
         * A null object gives null. Otherwise both fields are read independently, so a response
         * may carry a message without a code or the reverse.
         */
        fun fromJson(json: BamValue.ObjectValue?): DatabaseDeleteSpaceDatabaseResponse? {
            if (json == null) {
                return null
            }

            return DatabaseDeleteSpaceDatabaseResponse(
                code = readDouble(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
