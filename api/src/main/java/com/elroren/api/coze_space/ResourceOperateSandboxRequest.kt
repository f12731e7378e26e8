package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ResourceOperateSandboxRequest(
  /**
   * The sandbox task ID. It is obtained from the `sandbox_id` in the request and response of the Create sandbox API.
   */
  public val taskId: String? = null,
  public val action: ResourceOperateSandboxAction? = null,
  /**
   * Parameters related to deleting the cookie.
   *
   * This field needs to be passed when `action=1`.
   */
  public val deleteCookieInfo: ResourceDeleteCookieInfo? = null,
) : BamJsonSerializable {
  /**
   * Nothing here ties deleteCookieInfo to action: toJson writes whatever is set, so the caller
   * must supply it with DeleteCookie.
   */
  public override fun toJson(): ObjectValue = bamObject(
    "task_id" to bamValueOrNull(taskId),
    "action" to bamValueOrNull(action),
    "delete_cookie_info" to bamValueOrNull(deleteCookieInfo),
  )

  public companion object {
    // A null object gives null; an action value that matches no entry becomes a null action rather
    // than an error.
    public fun fromJson(json: ObjectValue?): ResourceOperateSandboxRequest? {
      if (json == null) return null
      return ResourceOperateSandboxRequest(
        taskId = readString(json.fields["task_id"]),
        action = ResourceOperateSandboxAction.fromJson(json.fields["action"]),
        deleteCookieInfo = readObject(json.fields["delete_cookie_info"]) { ResourceDeleteCookieInfo.fromJson(it) },
      )
    }
  }
}
