/*
 * Holds the biz and task ids that name a sandbox to delete, and maps them to and from a BamValue
 * object under the keys biz_id and task_id.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class GeneralDeleteSandboxRequest(
    val bizId: String? = null,
    val taskId: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "biz_id" to bamValueOrNull(bizId),
        "task_id" to bamValueOrNull(taskId),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): GeneralDeleteSandboxRequest? {
      // Null input returns null; otherwise both fields are read from the same keys that toJson
      // writes.
      val obj = json ?: return null
      return GeneralDeleteSandboxRequest(
          bizId = readString(obj.fields["biz_id"]),
          taskId = readString(obj.fields["task_id"]),
      )
    }
  }
}
