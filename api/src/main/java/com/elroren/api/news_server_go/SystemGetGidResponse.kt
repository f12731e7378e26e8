/*
 * Holds the gid reply with its Code and Message, and converts it to and from a BamValue object
 * under capitalised keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SystemGetGidResponse(
    val gid: String? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    /**
     * Gid is held as a String in Kotlin but goes through the int64 helpers on both sides,
     * bamInt64NumberOrNull when writing and readInt64 when reading, unlike the other two fields.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Gid" to gid.bamInt64NumberOrNull(),
        "Code" to code.bamValueOrNull(),
        "Message" to message.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SystemGetGidResponse? {
            json ?: return null
            return SystemGetGidResponse(
                gid = json.fields["Gid"].readInt64(),
                code = json.fields["Code"].readDouble(),
                message = json.fields["Message"].readString(),
            )
        }
    }
}
