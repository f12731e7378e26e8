/*
 * Holds the biz id, task id and timeout for expiring a sandbox, and maps them to and from a
 * BamValue object; toJson and fromJson share the keys biz_id, task_id and timeout.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class GeneralExpireSandboxRequest(
    val bizId: String? = null,
    val taskId: String? = null,
    val timeout: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    // timeout is stored as a String but goes through bamInt64NumberOrNull here, and fromJson reads
    // it back with readInt64, not the string helpers used for the ids.
    return bamObject(
        "biz_id" to bamValueOrNull(bizId),
        "task_id" to bamValueOrNull(taskId),
        "timeout" to bamInt64NumberOrNull(timeout),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GeneralExpireSandboxRequest? {
      val obj = json ?: return null
      return GeneralExpireSandboxRequest(
          bizId = readString(obj.fields["biz_id"]),
          taskId = readString(obj.fields["task_id"]),
          timeout = readInt64(obj.fields["timeout"]),
      )
    }
  }
}
