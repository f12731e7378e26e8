/*
 * Models the reply to a favorites tag-list request: a code, a message and a list of FavoritesTag
 * entries. It converts to and from the BamValue object tree under the wire keys code, msg and
 * data.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class FavoritesGetTagListResp(
    val code: String? = null,
    val msg: String? = null,
    val data: List<FavoritesTag>? = null
) : BamJsonSerializable {
    /**
     * code is kept as text but written with bamInt64NumberOrNull and read back with readInt64, so
     * on the wire it is an int64 number, not a string.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesGetTagListResp? =
            if (json == null) null else FavoritesGetTagListResp(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readList(json.fields["data"]) { item -> readObject(item) { value -> FavoritesTag.fromJson(value) } }
            )
    }
}
