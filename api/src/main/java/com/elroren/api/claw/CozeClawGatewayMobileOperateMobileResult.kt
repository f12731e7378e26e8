/*
 * Describes the outcome of a mobile operation: the mobile's id, the pod it belongs to and its
 * status. It converts to and from BamValue objects under the keys mobile_id, pod_id and status.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayMobileOperateMobileResult(
  /**
   * 手机ID
   */
  val mobileId: String? = null,
  /**
   * 所属 Pod ID
   */
  val podId: String? = null,
  val status: DeviceMobileStatus? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "mobile_id" to bamValueOrNull(mobileId),
    "pod_id" to bamValueOrNull(podId),
    "status" to bamValueOrNull(status),
  )

  companion object {
    // Unlike the two string fields, status goes through no read helper: the raw field value is
    // handed straight to DeviceMobileStatus.fromJson, so reading it is left wholly to that type.
    fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileOperateMobileResult? {
      if (json == null) {
        return null
      }
      return CozeClawGatewayMobileOperateMobileResult(
        mobileId = readString(json.fields["mobile_id"]),
        podId = readString(json.fields["pod_id"]),
        status = DeviceMobileStatus.fromJson(json.fields["status"]),
      )
    }
  }
}
