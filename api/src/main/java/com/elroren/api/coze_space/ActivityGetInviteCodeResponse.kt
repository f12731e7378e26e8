/*
 * Models the reply to an invite-code request: a top-level code and msg, plus a nested data object,
 * all nullable and null by default. fromJson passes the data object to
 * ActivityGetInviteCodeData.fromJson, and toJson writes it back under the same key.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class ActivityGetInviteCodeResponse(
    @get:JvmName("getCode")
    val code: String? = null,
    @get:JvmName("getMsg")
    val msg: String? = null,
    @get:JvmName("getData")
    val data: ActivityGetInviteCodeData? = null,
): BamJsonSerializable {
    /**
     * The code property is a String but is written with the int64 helper, matching readInt64 in
     * fromJson.
     */
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: ObjectValue?): ActivityGetInviteCodeResponse? = json?.let {
            ActivityGetInviteCodeResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { json -> ActivityGetInviteCodeData.fromJson(json) },
            )
        }
    }
}
