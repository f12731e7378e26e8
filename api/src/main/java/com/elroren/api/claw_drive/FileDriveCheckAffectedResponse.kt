/*
 * Reports which checked paths are affected and which git nodes were found, together with a status
 * code and a message, and converts to and from a BamValue object. Each element of the two lists is
 * built by its own class's fromJson, while the Boolean flags are read directly. Keys are
 * snake_case on the wire (has_git_nodes, git_items) and camelCase in Kotlin.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/** 文件云盘模块契约 */
data class FileDriveCheckAffectedResponse(
  /** 是否有受影响的项 */
  val affected: Boolean? = null,
  /** 受影响的项列表 */
  val items: List<FileDriveAffectedItem>? = null,
  /** 是否存在 git 节点 */
  val hasGitNodes: Boolean? = null,
  /** git 节点列表 */
  val gitItems: List<FileDriveGitNodeItem>? = null,
  /** 状态码 */
  val code: Double? = null,
  /** 消息 */
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "affected" to bamValueOrNull(affected),
      "items" to bamValueOrNull(items),
      "has_git_nodes" to bamValueOrNull(hasGitNodes),
      "git_items" to bamValueOrNull(gitItems),
      "code" to bamValueOrNull(code),
      "msg" to bamValueOrNull(msg),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileDriveCheckAffectedResponse? =
      if (json == null) {
        null
      } else {
        FileDriveCheckAffectedResponse(
          affected = json.fields["affected"].readBoolean(),
          items = json.fields["items"].readList { value -> value.readObject { v -> FileDriveAffectedItem.fromJson(v) } },
          hasGitNodes = json.fields["has_git_nodes"].readBoolean(),
          gitItems = json.fields["git_items"].readList { value -> value.readObject { v -> FileDriveGitNodeItem.fromJson(v) } },
          code = json.fields["code"].readDouble(),
          msg = json.fields["msg"].readString(),
        )
      }
  }
}
