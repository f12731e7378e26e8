/*
 * Models a response holding a nested data object, a code and a message, and converts it to and
 * from a generic JSON object value under the keys data, code and msg.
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

public data class DouyinFenshenGetDouyinAvatarInfoResponse(
    val data: DouyinFenshenGetDouyinAvatarInfoData? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DouyinFenshenGetDouyinAvatarInfoResponse? =
            json?.let {
                DouyinFenshenGetDouyinAvatarInfoResponse(
                    data = it.fields["data"].readObject {
                            // Delegates to the nested type's own fromJson.
                            value -> com.elroren.api.playground_api.DouyinFenshenGetDouyinAvatarInfoData.fromJson(value)
                    },
                    code = it.fields["code"].readInt64(),
                    msg = it.fields["msg"].readString(),
                )
            }
    }
}
