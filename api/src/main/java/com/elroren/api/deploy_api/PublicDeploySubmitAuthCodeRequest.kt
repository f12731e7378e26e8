/*
 * Carries the request that submits an authorization code for a project and connector, along with a
 * check value and free-form auth parameters. The project ID is held as a String but goes out
 * through bamInt64NumberOrNull and comes back through readInt64. The other fields use the plain
 * value and string helpers, and toJson and fromJson share the same snake_case keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

public data class PublicDeploySubmitAuthCodeRequest(
  /**
   *   项目 ID
   */
  public val projectId: String? = null,
  public val connectorId: String? = null,
  /**
   *   AuthCode
   */
  public val code: String? = null,
  /**
   *   校验值
   */
  public val verifyState: String? = null,
  /**
   *   授权参数
   */
  public val authParams: Map<String, BamValue>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "project_id" to bamInt64NumberOrNull(projectId),
      "connector_id" to bamValueOrNull(connectorId),
      "code" to bamValueOrNull(code),
      "verify_state" to bamValueOrNull(verifyState),
      "auth_params" to bamValueOrNull(authParams),
    )

  public companion object {
    // auth_params is read with readJsonObject, so authParams stays a map of raw BamValue entries
    // and is not turned into a typed class.
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeploySubmitAuthCodeRequest? {
      if (json == null) return null
      return PublicDeploySubmitAuthCodeRequest(
          projectId = readInt64(json.fields["project_id"]),
          connectorId = readString(json.fields["connector_id"]),
          code = readString(json.fields["code"]),
          verifyState = readString(json.fields["verify_state"]),
          authParams = readJsonObject(json.fields["auth_params"]),
        )
    }
  }
}
