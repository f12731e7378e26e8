/*
 * Models the business lookup reply as code, msg and a nested AcrositeGetBusinessData. fromJson
 * descends into data through that type's fromJson, and toJson writes it back through
 * bamValueOrNull.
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

data class AcrositeGetBusinessResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AcrositeGetBusinessData? = null,
) : BamJsonSerializable {
    /**
     * As in the other reply, code uses the int64 helpers in both directions while msg uses the
     * string ones.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AcrositeGetBusinessResponse? {
            if (json == null) return null
            return AcrositeGetBusinessResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { AcrositeGetBusinessData.fromJson(it) },
            )
        }
    }
}
