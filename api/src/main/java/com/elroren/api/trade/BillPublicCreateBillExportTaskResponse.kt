/*
 * Holds the reply to creating a bill export task as a code, a message and the task details, and
 * converts it to and from a Bam JSON object under the keys code, message and data.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class BillPublicCreateBillExportTaskResponse(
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
    // A null object yields null rather than an empty response; the arguments are positional, so
    // they must keep the constructor's field order.
    public fun fromJson(json: BamValue.ObjectValue?): BillPublicCreateBillExportTaskResponse? =
        if (json == null) null else BillPublicCreateBillExportTaskResponse(
      readDouble(json.fields["code"]),
      readString(json.fields["message"]),
      readObject(json.fields["data"]) { BillExportTaskInfo.fromJson(it) },
    )
  }
}
