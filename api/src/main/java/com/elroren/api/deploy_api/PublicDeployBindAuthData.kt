/*
 * Reports the outcome of binding an authorization: a status plus an optional detail payload for
 * the need-authorize and bound-to-other-project cases. fromJson decodes each nested field through
 * its own type's fromJson, and toJson writes them back under the same snake_case keys.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PublicDeployBindAuthData(
  /**
   * Authorization binding status
   * 授权绑定状态
   */
  val bindStatus: PublicDeployAuthBindStatus? = null,
  /**
   * When bind_status is AuthBindStatusNeedAuthorize.
   * 当 bind_status 为 AuthBindStatusNeedAuthorize
   */
  val needAuthorizeData: PublicDeployBindAuthNeedAuthorizeData? = null,
  /**
   * When bind_status is AuthBindStatusBoundToOtherProject.
   * 当 bind_status 为 AuthBindStatusBoundToOtherProject
   */
  val boundToOtherProjectData: PublicDeployBindAuthBoundToOtherProjectData? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "bind_status" to bindStatus.bamValueOrNull(),
      "need_authorize_data" to needAuthorizeData.bamValueOrNull(),
      "bound_to_other_project_data" to boundToOtherProjectData.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployBindAuthData? {
      if (json == null) return null
      // bind_status goes straight to the status type's fromJson as a raw value, while both
      // payloads pass through readObject with a lambda calling each payload's own fromJson.
      return PublicDeployBindAuthData(
        PublicDeployAuthBindStatus.fromJson(json.fields["bind_status"]),
        readObject(json.fields["need_authorize_data"]) { PublicDeployBindAuthNeedAuthorizeData.fromJson(it) },
        readObject(json.fields["bound_to_other_project_data"]) { PublicDeployBindAuthBoundToOtherProjectData.fromJson(it) },
      )
    }
  }

}
