/*
 * Holds one optional need_expansion flag and converts it to and from a BamValue object, using the
 * same key in both directions.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * 响应数据类型
 */
public data class PublicDeployNeedExpansionData(
    val needExpansion: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "need_expansion" to bamValueOrNull(needExpansion),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployNeedExpansionData? {
      // A null object yields null rather than an instance whose flag is null.
      if (json == null) return null
      return PublicDeployNeedExpansionData(
          needExpansion = readBoolean(json.fields["need_expansion"]),
      )
    }
  }
}
