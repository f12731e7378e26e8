/*
 * Carries the result of a project bash run as an optional data object, numeric code and message.
 * It converts to and from the BamValue object form under the keys data, code and msg.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

  data class FileRunProjectBashResponse(
    val data: FileRunProjectBashData? = null,
    val code: Double? = null,
    val msg: String? = null,
  ): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "data" to bamValueOrNull(data),
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

    companion object {
      // Returns null only for a null input. Otherwise each field is read on its own, so a missing
      // key leaves that field to whatever its reader returns.
      fun fromJson(json: BamValue.ObjectValue?): FileRunProjectBashResponse? {
        if (json == null) return null
        return FileRunProjectBashResponse(
          data = readObject(json.fields["data"]) { FileRunProjectBashData.fromJson(it) },
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
        )
      }
    }
  }
