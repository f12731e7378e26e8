/*
 * Sends one numeric new-feature popup status, held in newFeaturePopupStatus and mapped to the key
 * new_feature_popup_status in both directions. A null property is passed to bamValueOrNull rather
 * than dropped here.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class UserSetNewFeaturePopupStatusRequest(
  val newFeaturePopupStatus: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "new_feature_popup_status" to newFeaturePopupStatus.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserSetNewFeaturePopupStatusRequest? {
      // A null object yields null, not a request with an unset status.
      if (json == null) return null
      return UserSetNewFeaturePopupStatusRequest(
        newFeaturePopupStatus = json.fields["new_feature_popup_status"].readDouble(),
      )
    }
  }
}
