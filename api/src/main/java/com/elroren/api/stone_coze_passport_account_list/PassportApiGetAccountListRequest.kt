/*
 * Represents the account-list request, which carries no fields: it always serializes to an empty
 * object, and fromJson ignores the object's contents.
 */
package com.elroren.api.stone_coze_passport_account_list

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class PassportApiGetAccountListRequest : BamJsonSerializable {
  override fun toJson() = BamValue.ObjectValue(emptyMap())

  companion object {
    fun fromJson(json: BamValue.ObjectValue?) =
      if (json == null) null else PassportApiGetAccountListRequest()
  }
}
