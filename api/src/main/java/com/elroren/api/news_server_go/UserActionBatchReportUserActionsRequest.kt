/*
 * Wraps a list of user action reports as a request body, converting it to an object under the
 * "user_actions" key and back. Parsing and serializing use the same key, so renaming it on one
 * side only breaks round trips.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class UserActionBatchReportUserActionsRequest(
  public val userActions: List<UserActionUserActionReport>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "user_actions" to bamValueOrNull(userActions),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): UserActionBatchReportUserActionsRequest? {
      // A null input object gives a null result, not an empty request.
      val value = json ?: return null
      return UserActionBatchReportUserActionsRequest(
        userActions = readList(value.fields["user_actions"]) { readObject(it) { UserActionUserActionReport.fromJson(it) } },
      )
    }
  }
}
