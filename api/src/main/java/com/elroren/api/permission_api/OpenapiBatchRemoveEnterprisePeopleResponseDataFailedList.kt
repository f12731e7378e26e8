/*
 * Converts one failed entry of a batch enterprise-people removal response to and from a BAM object
 * value. fromJson reads the keys user_id, failed_code and failed_msg with readString, and toJson
 * writes the same three keys. Keep both methods in step when a key changes.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenapiBatchRemoveEnterprisePeopleResponseDataFailedList(
  val userId: String? = null,
  val failedCode: String? = null,
  val failedMsg: String? = null,
) : BamJsonSerializable {
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): OpenapiBatchRemoveEnterprisePeopleResponseDataFailedList? {
      // A null object gives a null result, not an instance whose fields are all null.
      if (json == null) return null
      return OpenapiBatchRemoveEnterprisePeopleResponseDataFailedList(
          readString(json.fields["user_id"]),
          readString(json.fields["failed_code"]),
          readString(json.fields["failed_msg"]))
    }
  }

  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_id" to bamValueOrNull(userId),
    "failed_code" to bamValueOrNull(failedCode),
    "failed_msg" to bamValueOrNull(failedMsg),
  )
}
