/*
 * Wraps the authorized channel list reply, a code, a message and a nested data object, and
 * converts it to and from JSON under the keys code, msg and data.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class UserGetAuthorizedChannelListResponse(
    /** 返回码 */
    val code: String? = null,
    /** 返回信息 */
    val msg: String? = null,
    /** 返回数据 */
    val data: UserAuthorizedChannelListData? = null,
) : BamJsonSerializable {
    /**
     * As in the other responses, code is a String but passes through the Int64 helpers, while msg
     * and data go through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserGetAuthorizedChannelListResponse? {
            if (json == null) {
                return null
            }
            // data is decoded by readObject, which hands the nested object to
            // UserAuthorizedChannelListData.fromJson.
            return UserGetAuthorizedChannelListResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { UserAuthorizedChannelListData.fromJson(it) },
            )
        }
    }
}
