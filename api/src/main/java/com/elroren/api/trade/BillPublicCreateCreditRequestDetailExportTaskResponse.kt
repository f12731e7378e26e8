/*
 * Holds the reply to creating a credit request detail export task, with the same code, message and
 * data layout as the bill export reply, and converts it to and from a Bam JSON object.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillPublicCreateCreditRequestDetailExportTaskResponse(
  public val code: Double? = null,
  public val message: String? = null,
  public val `data`: BillExportTaskInfo? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(`data`),
  )

  public companion object {
    // A null object yields null; the data field is decoded through readObject, which is given
    // BillExportTaskInfo.fromJson to build the nested task details.
    public fun fromJson(json: BamValue.ObjectValue?):
        BillPublicCreateCreditRequestDetailExportTaskResponse? = if (json == null) null else
        BillPublicCreateCreditRequestDetailExportTaskResponse(
      readDouble(json.fields["code"]),
      readString(json.fields["message"]),
      readObject(json.fields["data"]) { BillExportTaskInfo.fromJson(it) },
    )
  }
}
