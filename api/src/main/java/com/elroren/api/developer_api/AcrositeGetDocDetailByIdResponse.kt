/*
 * Models the reply to a single-document lookup as a code, a message and a nested detail object,
 * each optional, mapped to and from a BamValue object. fromJson reads the keys toJson writes and
 * hands the nested object to AcrositeGetDocDetailByIdData.fromJson.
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

data class AcrositeGetDocDetailByIdResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AcrositeGetDocDetailByIdData? = null,
) : BamJsonSerializable {
    /**
     * code is held as a string, yet it is written with bamInt64NumberOrNull and read with
     * readInt64, so change both sides together.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to msg.bamValueOrNull(),
            "data" to data.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AcrositeGetDocDetailByIdResponse? {
            if (json == null) return null
            return AcrositeGetDocDetailByIdResponse(
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"]),
                data = readObject(json.fields["data"]) { AcrositeGetDocDetailByIdData.fromJson(it) },
            )
        }
    }
}
