/*
 * Holds the ValidateSchema reply, which has a code, a message and a list of validation errors, and
 * converts it to and from a BamValue object. The code stays a String in Kotlin, but it is written
 * as an int64 number and read back with readInt64.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiValidateSchemaResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: List<DeveloperApiValidateErrorData>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        // A null object gives null; otherwise a response is always built.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiValidateSchemaResponse? =
            json?.let {
                DeveloperApiValidateSchemaResponse(
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                    data = readList(json.fields["data"]) { value ->
                        readObject(value) { item -> DeveloperApiValidateErrorData.fromJson(item) }
                    },
                )
            }
    }
}
