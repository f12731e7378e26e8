/*
 * Holds an optional redirect URL for the deploy auth redirect request and converts it to and from
 * a BamValue object keyed "url".
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PublicDeployAuthRedirectRequest(
  /**
   * URL for redirection. Not required.
   * 重定向的URL。非必需
   */
  val url: String? = null,
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject("url" to url.bamValueOrNull())
  }

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployAuthRedirectRequest? {
      // Only a null input gives null; a missing "url" still yields a request.
      if (json == null) return null
      return PublicDeployAuthRedirectRequest(readString(json.fields["url"]))
    }
  }

}
