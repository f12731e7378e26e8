/*
 * Models the reply to a credit request detail export task with the same code, message and data
 * shape as the bill export reply, and converts it to and from BamValue objects under matching
 * keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicCreateCreditRequestDetailExportTaskResponse(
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
        // A null object yields null; code is read as a Double, and data is decoded by
        // BillExportTaskInfo.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicCreateCreditRequestDetailExportTaskResponse? {
            if (json == null) {
                return null
            }
            return BillPublicCreateCreditRequestDetailExportTaskResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"], { BillExportTaskInfo.fromJson(it) })
            )
        }
    }
}
