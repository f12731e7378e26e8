/*
 * Holds the code and msg reply of a mention delete call and maps it to and from a BamValue object.
 * fromJson returns null only when handed null.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiDeleteMentionResponse(
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {

    /**
     * code is a String property, yet it is written with bamInt64NumberOrNull and read back with
     * readInt64, unlike msg.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiDeleteMentionResponse? {
            if (json == null) {
                return null
            }
            return DeveloperApiDeleteMentionResponse(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"])
            )
        }
    }
}
