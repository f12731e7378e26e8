/*
 * Serializes a request for a project file's access link, made of a file path, a project id and a
 * worktree name, to and from a BAM object with snake_case keys. toJson and fromJson use the same
 * three keys, so each key that toJson writes is the one that fromJson reads.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 获取项目文件访问链接 Req */
data class SandboxGetProjectFileUrlReq(

  val filePath: String? = null,

  val projectId: String? = null,

  val worktreeName: String? = null,

  ) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "file_path" to filePath.bamValueOrNull(),
        "project_id" to projectId.bamValueOrNull(),
        "worktree_name" to worktreeName.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json0: BamValue.ObjectValue?): SandboxGetProjectFileUrlReq? {
      val json = json0 ?: return null
      val instance = SandboxGetProjectFileUrlReq(
          json.fields["file_path"].readString(),
          json.fields["project_id"].readString(),
          json.fields["worktree_name"].readString(),
      )
      
      return instance
    }
  }
}
