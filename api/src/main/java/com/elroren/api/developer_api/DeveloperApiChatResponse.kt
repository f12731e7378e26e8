/*
 * Holds a developer API chat reply, a code and a message, and maps it to and from a BamValue
 * object under the keys "code" and "msg".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiChatResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is kept as a String but written with bamInt64NumberOrNull and read back with readInt64,
     * so both directions must change together.
     */
    override fun toJson() : BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(this.code),
        "msg" to bamValueOrNull(this.msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?) : DeveloperApiChatResponse? = json?.let { json_ ->
            DeveloperApiChatResponse(
                code = readInt64(json_.fields["code"]),
                msg = readString(json_.fields["msg"]),
            )
        }
    }

}
