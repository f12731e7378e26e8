/*
 * Models the reply to a bill export task request as three optional fields and converts it to and
 * from BamValue objects. toJson and fromJson use the same keys, so a value written by one can be
 * read back by the other.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicCreateBillExportTaskResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillExportTaskInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object gives null rather than an instance with every field unset; the nested data
        // object is built by passing its field through readObject to BillExportTaskInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicCreateBillExportTaskResponse? {
            if (json == null) {
                return null
            }
            return BillPublicCreateBillExportTaskResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"], { BillExportTaskInfo.fromJson(it) })
            )
        }
    }
}
