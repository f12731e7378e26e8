/*
 * Wraps a feel-good auth reply as a code, a message and a nested DeveloperApiFeelGoodAuthData
 * payload. It maps these to and from a BamValue object under the keys code, msg and data.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiFeelGoodAuthResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: DeveloperApiFeelGoodAuthData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // code goes out through the int64 number helper and comes back through readInt64, while
        // msg goes through the plain value helper. The nested data object is passed whole to
        // bamValueOrNull.
        return bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
            "data" to bamValueOrNull(data)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiFeelGoodAuthResponse? {
            if (json == null) return null
            return DeveloperApiFeelGoodAuthResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { DeveloperApiFeelGoodAuthData.fromJson(it) }
            )
        }
    }
}
