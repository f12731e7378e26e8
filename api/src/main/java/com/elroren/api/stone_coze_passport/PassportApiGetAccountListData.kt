/*
 * Holds the account list payload as a list of PassportApiUserInfo and converts it to and from a
 * BamValue object under the key user_infos.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PassportApiGetAccountListData(
    val userInfos: kotlin.collections.List<PassportApiUserInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "user_infos" to bamValueOrNull(userInfos),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PassportApiGetAccountListData? {
            if (json == null) {
                return null
            }

            return PassportApiGetAccountListData(
                userInfos = readList(json.fields["user_infos"]) { it.let {
            readObject(it) { PassportApiUserInfo.fromJson(it) }
        } },
            )
        }
    }
}
