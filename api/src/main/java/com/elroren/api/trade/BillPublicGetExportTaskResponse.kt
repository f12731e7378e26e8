/*
 * Holds a reply to the export-task lookup: a numeric code, a message and a nested
 * BillExportTaskInfo. toJson and fromJson mirror each other key for key, and the nested part is
 * decoded by BillExportTaskInfo.fromJson.
 */
package com.elroren.api.trade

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
    val data: BillExportTaskInfo? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        // A null object returns null. code is read with readDouble, so an integer status comes
        // back as a Double. data goes through readObject with a lambda that passes the field's
        // value to BillExportTaskInfo.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): BillPublicGetExportTaskResponse? = json?.let {
            BillPublicGetExportTaskResponse(
                code = it.fields["code"].readDouble(),
                message = it.fields["message"].readString(),
                data = it.fields["data"].readObject { value -> BillExportTaskInfo.fromJson(value) }
            )
        }
    }
}
