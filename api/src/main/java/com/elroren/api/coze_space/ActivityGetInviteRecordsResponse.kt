/*
 * Models the reply to an invite-records request: code and msg fields plus an optional data object
 * that holds the invite count. fromJson parses each field separately and passes the nested object
 * to ActivityGetInviteRecordsData.fromJson. toJson writes the nested value back through
 * bamValueOrNull under the same data key.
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

data class ActivityGetInviteRecordsResponse(
    @get:JvmName("getCode")
    val code: String? = null,
    @get:JvmName("getMsg")
    val msg: String? = null,
    @get:JvmName("getData")
    val data: ActivityGetInviteRecordsData? = null,
): BamJsonSerializable {
    /**
     * The code is written with the int64 helper even though it is stored as a String.
     */
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: ObjectValue?): ActivityGetInviteRecordsResponse? = json?.let {
            ActivityGetInviteRecordsResponse(
                code = readInt64(it.fields["code"]),
                msg = readString(it.fields["msg"]),
                data = readObject(it.fields["data"]) { json -> ActivityGetInviteRecordsData.fromJson(json) },
            )
        }
    }
}
