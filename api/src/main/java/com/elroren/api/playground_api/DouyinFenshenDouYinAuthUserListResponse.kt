/*
 * Wraps the reply to the authorised-user list request. It holds a nested data object, a code and a
 * message. The same three keys are read by fromJson and written by toJson, and the nested data is
 * handed to DouyinFenshenDouYinAuthUserListData.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DouyinFenshenDouYinAuthUserListResponse(
    val data: DouyinFenshenDouYinAuthUserListData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenDouYinAuthUserListResponse? {
            if (json == null) return null
            return DouyinFenshenDouYinAuthUserListResponse(
                data = readObject(json.fields["data"]) { DouyinFenshenDouYinAuthUserListData.fromJson(it) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
}
