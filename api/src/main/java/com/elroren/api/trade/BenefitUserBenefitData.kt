/*
 * Maps a benefit-list wrapper to and from a BamValue object that has the single key
 * user_benefit_infos. fromJson passes each list item through readObject into
 * BenefitUserBenefitInfo.fromJson, and toJson writes the list back through bamValueOrNull under
 * the same key.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class BenefitUserBenefitData(
    val userBenefitInfos: List<BenefitUserBenefitInfo>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "user_benefit_infos" to bamValueOrNull(userBenefitInfos),
  )

  companion object {
    // A null input gives a null result, not a wrapper with an empty list.
    fun fromJson(json: BamValue.ObjectValue?): BenefitUserBenefitData? {
      if (json == null) return null
      return BenefitUserBenefitData(
          userBenefitInfos = readList(json.fields["user_benefit_infos"]) { item ->
            readObject(item) { obj ->
              BenefitUserBenefitInfo.fromJson(obj)
            }
          },
      )
    }
  }
}
