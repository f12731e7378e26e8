/*
 * Holds a list of answer action configs, a blank_num value and icon URL objects, and converts them
 * to and from a BamValue object. In fromJson, each list element goes through readObject and the
 * element type's own fromJson. That way every entry of action_list is parsed exactly as a single
 * DeveloperApiAnswerActionConfig would be.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject

public data class DeveloperApiAnswerActionListConfig(
  public val actionList: List<DeveloperApiAnswerActionConfig>? = null,
  public val blankNum: Double? = null,
  public val iconUrls: List<DeveloperApiUriUrlObj>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue {
    return bamObject(
      "action_list" to bamValueOrNull(actionList),
      "blank_num" to bamValueOrNull(blankNum),
      "icon_urls" to bamValueOrNull(iconUrls),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiAnswerActionListConfig? {
      // As in the other fromJson methods shown, a null input gives null.
      if (json == null) return null
      return DeveloperApiAnswerActionListConfig(
        actionList = json.fields["action_list"].readList { x -> x.readObject {
            x1 -> DeveloperApiAnswerActionConfig.fromJson(x1) } },
        blankNum = json.fields["blank_num"].readDouble(),
        iconUrls = json.fields["icon_urls"].readList { x -> x.readObject {
            x1 -> DeveloperApiUriUrlObj.fromJson(x1) } },
      )
    }
  }
}
