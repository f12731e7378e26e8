/*
 * Models the reply to a plugin save as a code and a message, converting both ways between the data
 * class and a BamValue object under the keys code and msg.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiSavePluginResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is held as a String but written through the int64 helper, and fromJson reads it with
     * readInt64, so both directions must change together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamInt64NumberOrNull(code),
        "msg" to bamValueOrNull(msg),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSavePluginResponse? =
            if (json === null) {
                null
            } else {
                DeveloperApiSavePluginResponse(
                    code = readInt64(json.fields["code"]),
                    msg = readString(json.fields["msg"]),
                )
            }
    }
}
