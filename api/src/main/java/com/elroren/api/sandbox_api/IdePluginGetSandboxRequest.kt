/*
 * Holds a sandbox request's task id, code language and startup mode, and converts it to and from a
 * BamValue object keyed task_id, language and startup, each of which may be null.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * @property taskId 任务 Id
 * @property language 代码语言
 * @property startup 启动方式
 */
data class IdePluginGetSandboxRequest(
    val taskId: String? = null,
    val language: String? = null,
    val startup: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "task_id" to bamValueOrNull(taskId),
          "language" to bamValueOrNull(language),
          "startup" to bamValueOrNull(startup),
      )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): IdePluginGetSandboxRequest? {
      // A null object gives a null request rather than an empty one. Otherwise each field is read
      // under the same snake_case key that toJson writes.
      if (json == null) return null
      return IdePluginGetSandboxRequest(
          taskId = readString(json.fields["task_id"]),
          language = readString(json.fields["language"]),
          startup = readString(json.fields["startup"]),
      )
    }
  }
}
