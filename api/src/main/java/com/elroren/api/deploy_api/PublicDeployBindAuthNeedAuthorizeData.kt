/*
 * Carries the data needed when the binding still requires authorization: the consent URL and a
 * state value, both optional strings, mapped to and from a BamValue object.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployBindAuthNeedAuthorizeData(
  /**
   * Coze OAuth Consent URL.
   * Coze OAuth Consent 链接
   */
  val authUrl: String? = null,
  /**
   * Used to prevent cross-site request forgery (CSRF).
   * <br/>用来防止跨域请求伪造(CSRF)
   */
  val verifyState: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "auth_url" to authUrl.bamValueOrNull(),
      "verify_state" to verifyState.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployBindAuthNeedAuthorizeData? {
      if (json == null) return null
      // Arguments are positional: auth_url fills authUrl and verify_state fills verifyState, so
      // swapping them would silently mix the two strings.
      return PublicDeployBindAuthNeedAuthorizeData(
        readString(json.fields["auth_url"]),
        readString(json.fields["verify_state"]),
      )
    }
  }

}
