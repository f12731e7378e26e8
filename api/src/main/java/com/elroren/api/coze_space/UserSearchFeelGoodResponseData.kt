/*
 * Wraps one nested feel_good_data object. It writes that object under the feel_good_data key and
 * parses it back through UserFeelGoodData.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class UserSearchFeelGoodResponseData(
    val feelGoodData: UserFeelGoodData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "feel_good_data" to bamValueOrNull(feelGoodData)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserSearchFeelGoodResponseData? {
            // A null input gives null. Otherwise the wrapper is always built, with feelGoodData
            // null whenever readObject yields null.
            if (json == null) return null
            return UserSearchFeelGoodResponseData(
                feelGoodData = readObject(json.fields["feel_good_data"]) { value -> UserFeelGoodData.fromJson(value) }
            )
        }
    }
}
