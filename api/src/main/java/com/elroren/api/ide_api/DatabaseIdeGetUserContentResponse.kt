/*
 * Converts a listing response, made of a cursor, a list of content item views, a code and a
 * message, to and from a BamValue object under the keys cursor, data, code and msg. Each list
 * element is decoded on its own through DatabaseIdeContentItemView.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readString
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readInt64

data class DatabaseIdeGetUserContentResponse(
    val cursor: String? = null,
    val data: List<DatabaseIdeContentItemView>? = null,
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String here but is written with bamInt64NumberOrNull and read back with
     * readInt64, unlike msg, which stays a plain string both ways.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "cursor" to bamValueOrNull(cursor),
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DatabaseIdeGetUserContentResponse? {
            if (json == null) return null
            return DatabaseIdeGetUserContentResponse(
                cursor = readString(json.fields["cursor"]),
                data = readList(json.fields["data"]) { element ->
                    readObject(element) { DatabaseIdeContentItemView.fromJson(it) }
                },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
            )
        }
    }
}
