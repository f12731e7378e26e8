/*
 * Carries the reply to an account cancel call: a code, a message and a nested check-data object.
 * toJson turns it into a JSON object and the companion fromJson rebuilds it from the same three
 * keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiAccountCancelResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiAccountCancelCheckData? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but is written with bamInt64NumberOrNull, and fromJson reads it
     * back with readInt64.
     */
    override fun toJson(): ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
        "data" to bamValueOrNull(data),
    )

    companion object {
        fun fromJson(json: ObjectValue?): DeveloperApiAccountCancelResponse? {
            if (json == null) return null
            return DeveloperApiAccountCancelResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiAccountCancelCheckData.fromJson(it) },
            )
        }
    }
}
