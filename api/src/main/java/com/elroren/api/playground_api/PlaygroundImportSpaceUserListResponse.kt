/*
 * Wraps the reply to a list-users request as a data payload, a numeric code and a message. toJson
 * and fromJson use the same keys, data, code and msg, so the two stay symmetric.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundImportSpaceUserListResponse(
    val data: PlaygroundImportSpaceUserData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to data.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull()
    )
    companion object {
        // The nested data object is decoded by PlaygroundImportSpaceUserData.fromJson through
        // readObject. code is a Double, so compare it with Double literals such as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceUserListResponse? = if (json == null) null else PlaygroundImportSpaceUserListResponse(
            json.fields["data"].readObject { PlaygroundImportSpaceUserData.fromJson(it) }, json.fields["code"].readDouble(), json.fields["msg"].readString()
        )
    }
}
