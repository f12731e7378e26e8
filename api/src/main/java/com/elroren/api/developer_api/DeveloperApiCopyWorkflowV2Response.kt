/*
 * Converts the reply of a copy-workflow call to and from the BAM JSON object model. toJson builds
 * an object keyed by wire names, and fromJson rebuilds the class from such an object, returning
 * null when given none.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString
import com.elroren.api.readObject

public data class DeveloperApiCopyWorkflowV2Response(
  public val code: String? = null,
  public val msg: String? = null,
  public val `data`: DeveloperApiCopyWorkflowV2Data? = null,
) : BamJsonSerializable {
  /**
   * The code property is held as a String, yet it is written as an int64 number and fromJson reads
   * it back with readInt64, so it is numeric on the wire.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "code" to code.bamInt64NumberOrNull(),
      "msg" to msg.bamValueOrNull(),
      "data" to `data`.bamValueOrNull(),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiCopyWorkflowV2Response? {
      if (json == null) return null
      return DeveloperApiCopyWorkflowV2Response(
        code = json.fields["code"].readInt64(),
        msg = json.fields["msg"].readString(),
        `data` = json.fields["data"].readObject { DeveloperApiCopyWorkflowV2Data.fromJson(it) },
      )
    }
  }
}
