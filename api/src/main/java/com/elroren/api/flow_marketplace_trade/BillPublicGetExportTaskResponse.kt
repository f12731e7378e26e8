/*
 * Holds the reply to an export-task lookup (a numeric code, a message and a BillExportTaskInfo
 * payload) and maps it to and from a BamValue object under code, message and data.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class BillPublicGetExportTaskResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: BillExportTaskInfo? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // Gives null only for a null input; the nested data object is parsed by handing
        // BillExportTaskInfo.fromJson to readObject.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetExportTaskResponse? {
            if (json == null) return null
            return BillPublicGetExportTaskResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { BillExportTaskInfo.fromJson(it) },
            )
        }
    }
}
