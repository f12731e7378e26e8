/*
 * Lists the resource kinds that an organization deletion can name, each bound to the wire text it
 * is sent as.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class OpenapiDeleteOrgResourceType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Workspace(BamValue.StringValue("Workspace")),
  OAuthApp(BamValue.StringValue("OAuthApp")),
  AuthorizedOAuthApp(BamValue.StringValue("AuthorizedOAuthApp")),
  ServiceAccessToken(BamValue.StringValue("ServiceAccessToken")),
  PersonalAccessToken2(BamValue.StringValue("PersonalAccessToken")),
  Connector2(BamValue.StringValue("Connector")),
  NormalApiApp(BamValue.StringValue("NormalApiApp")),
  ConnectorApiApp(BamValue.StringValue("ConnectorApiApp"));

  public companion object {
    /**
     * Picks the first constant whose wire text equals the value's, or null if none does, so lookup
     * goes by text and never by a constant name such as PersonalAccessToken2.
     */
    public fun fromJson(value: BamValue?): OpenapiDeleteOrgResourceType? = entries.firstOrNull {
      it.wireValue.wireText == value?.wireText
    }
  }
}
