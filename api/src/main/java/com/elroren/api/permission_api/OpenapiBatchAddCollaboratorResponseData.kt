/*
 * Wraps the single upgrade info field of a batch add collaborator response's data and converts it
 * to and from a JSON object value under the upgrade_info key.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class OpenapiBatchAddCollaboratorResponseData(
  public val upgradeInfo: OpenapiBatchAddCollaboratorResponseDataUpgradeInfo? = null,
) : BamJsonSerializable {
  public override fun toJson(): ObjectValue = bamObject(
    "upgrade_info" to upgradeInfo.bamValueOrNull(),
  )

  public companion object {
    // Null input gives null. upgrade_info is read through readObject and parsed by the nested
    // type's fromJson.
    public fun fromJson(json: ObjectValue?): OpenapiBatchAddCollaboratorResponseData? = 
        if (json == null) null else OpenapiBatchAddCollaboratorResponseData(
      upgradeInfo = json.fields["upgrade_info"].readObject {
          OpenapiBatchAddCollaboratorResponseDataUpgradeInfo.fromJson(it) },
          
      
    )
  }
}
