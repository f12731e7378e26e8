/*
 * Models the reply to the example-database create request, which carries only a code and a msg and
 * no data payload. Both are converted to and from a BamValue object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AdminCreateExampleDatabaseDataResponse(
    @get:JvmName("getCode")
    val code: String? = null,
    @get:JvmName("getMsg")
    val msg: String? = null,
): BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        // Mirrors toJson: the code is read back with readInt64 and the msg with readString, and a
        // null input returns null.
        fun fromJson(json: ObjectValue?): AdminCreateExampleDatabaseDataResponse? = json?.let {
            AdminCreateExampleDatabaseDataResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
            )
        }
    }
}
