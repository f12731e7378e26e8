/*
 * Holds the result of a publish-status check: whether it finished, a numeric code and an error
 * message. Each property maps one-to-one to the JSON keys finish, code and err_msg, written with
 * bamValueOrNull and read with the matching typed reader.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DatabaseCheckDatabasePublishStatusResponse(
    val finish: Boolean? = null,
    val code: Double? = null,
    val errMsg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "finish" to bamValueOrNull(finish),
        "code" to bamValueOrNull(code),
        "err_msg" to bamValueOrNull(errMsg),
    )

    companion object {
        fun fromJson(json: ObjectValue?): DatabaseCheckDatabasePublishStatusResponse? {
            if (json == null) {
                return null
            }
            return DatabaseCheckDatabasePublishStatusResponse(
                finish = readBoolean(json.fields["finish"]),
                code = readDouble(json.fields["code"]),
                errMsg = readString(json.fields["err_msg"]),
            )
        }

    }
}
