/*
 * Carries the query for fetching recently invited collaborators of one resource: the resource's
 * type and id, paging values, and whether users already on the current project are left out.
 * toJson and fromJson use the same snake_case keys, so a request written by one can be read back
 * by the other.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 获取最近邀请协作者列表请求参数 */
public data class PermissionApiListRecentCollaboratorInviteesRequest(
  /** 资源类型 */
  val resourceType: Double? = null,
  /** 资源id */
  val resourceId: String? = null,
  /** 页码 */
  val page: Double? = null,
  /** 分页每页结果数量 */
  val size: Double? = null,
  /** 是否排除当前项目协作用户 */
  val excludeCurrentProjectUsers: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "resource_type" to bamValueOrNull(value = resourceType),
    "resource_id" to bamValueOrNull(value = resourceId),
    "page" to bamValueOrNull(value = page),
    "size" to bamValueOrNull(value = size),
    "exclude_current_project_users" to bamValueOrNull(value = excludeCurrentProjectUsers),
  )

  public companion object {
    public fun fromJson(`value`: BamValue.ObjectValue?):
        PermissionApiListRecentCollaboratorInviteesRequest? {
      if (value == null) {
        return null
      }
      return PermissionApiListRecentCollaboratorInviteesRequest(
        resourceType = readDouble(value.fields["resource_type"]),
        resourceId = readString(value.fields["resource_id"]),
        page = readDouble(value.fields["page"]),
        size = readDouble(value.fields["size"]),
        excludeCurrentProjectUsers = readBoolean(value.fields["exclude_current_project_users"]),
      )
    }
  }
}
