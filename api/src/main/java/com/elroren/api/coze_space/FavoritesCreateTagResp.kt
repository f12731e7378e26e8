/*
 * Holds the reply to a create-tag request (a code, a message and an optional
 * FavoritesCreateTagData) and converts it to and from a BamValue object, using the same keys in
 * both directions.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class FavoritesCreateTagResp(
    val code: String? = null,
    val msg: String? = null,
    val data: FavoritesCreateTagData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FavoritesCreateTagResp? {
            if (json == null) return null
            return FavoritesCreateTagResp(
                readInt64(json.fields["code"]),
                readString(json.fields["msg"]),
                readObject(json.fields["data"]) { FavoritesCreateTagData.fromJson(it) }
            )
        }
    }
}
