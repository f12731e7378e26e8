/*
 * Wraps an account-list reply as a status code, a message and a PassportApiGetAccountListData
 * payload, mapped to the keys code, msg and data of a Bam JSON object.
 */
package com.elroren.api.stone_coze_passport_account_list

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PassportApiGetAccountListResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PassportApiGetAccountListData? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // Returns null only for a null object; otherwise each field is read separately, with data
    // decoded through PassportApiGetAccountListData.fromJson.
    fun fromJson(json: BamValue.ObjectValue?) =
      if (json == null) null else PassportApiGetAccountListResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["data"], PassportApiGetAccountListData::fromJson),
      )
  }
}
