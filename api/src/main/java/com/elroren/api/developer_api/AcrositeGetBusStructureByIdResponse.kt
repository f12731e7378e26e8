/*
 * Models the reply to the structure-by-id lookup: a code, a message and a nested
 * AcrositeGetBusStructureByIdData, each written to and read from a JSON object. fromJson hands the
 * data field to that type's own fromJson, so nested objects are parsed in one pass.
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

data class AcrositeGetBusStructureByIdResponse(
    val code: String? = null,
    val msg: String? = null,
    val data: AcrositeGetBusStructureByIdData? = null,
) : BamJsonSerializable {
    /**
     * code goes through the int64 number helpers while msg uses the value helpers, so the two
     * String fields need not share a JSON form.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to code.bamInt64NumberOrNull(),
        "msg" to msg.bamValueOrNull(),
        "data" to data.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AcrositeGetBusStructureByIdResponse? {
            if (json == null) return null
            return AcrositeGetBusStructureByIdResponse(
                code = json.fields["code"].readInt64(),
                msg = json.fields["msg"].readString(),
                data = json.fields["data"].readObject { AcrositeGetBusStructureByIdData.fromJson(it) },
            )
        }
    }
}
