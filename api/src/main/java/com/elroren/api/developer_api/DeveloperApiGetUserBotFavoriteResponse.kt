/*
 * Wraps the favorite bot reply: a code, a message and the nested
 * DeveloperApiGetUserBotFavoriteData. fromJson reads the outer fields and hands the
 * get_user_bot_fav_data object to that class's own fromJson. toJson passes the nested object to
 * bamValueOrNull.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiGetUserBotFavoriteResponse(
    val code: String? = null,
    val msg: String? = null,
    val getUserBotFavData: DeveloperApiGetUserBotFavoriteData? = null,
) : BamJsonSerializable {
    /**
     * The key get_user_bot_fav_data differs from the property name, so changing the key string
     * here without changing it in fromJson would leave a written response whose data fromJson
     * cannot read.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "get_user_bot_fav_data" to bamValueOrNull(getUserBotFavData),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetUserBotFavoriteResponse? {
            if (json == null) return null
            // code is a String but is parsed with readInt64, the counterpart of
            // bamInt64NumberOrNull in toJson.
            return DeveloperApiGetUserBotFavoriteResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                getUserBotFavData = readObject(json.fields["get_user_bot_fav_data"]) { json -> DeveloperApiGetUserBotFavoriteData.fromJson(json) },
            )
        }
    }
}
