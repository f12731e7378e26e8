/*
 * Holds a subscription record's ID, type and status, and maps them to and from BamValue JSON under
 * the keys subscribe_id, subscribe_type and status.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 订阅记录信息
 */
public data class SubscriptionSubscriptionRecordInfo(
  /**
   * 订阅ID
   */
  public val subscribeId: String? = null,

  /**
   * 类型
   */
  public val subscribeType: CommonSubscriptionType? = null,

  /**
   * 状态
   */
  public val status: CommonSubscriptionStatus? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "subscribe_id" to bamValueOrNull(subscribeId),
    "subscribe_type" to bamValueOrNull(subscribeType),
    "status" to bamValueOrNull(status),
  )

  public companion object {
    /**
     * Creates SubscriptionSubscriptionRecordInfo from JSON object value.
     */
    public fun fromJson(json: BamValue.ObjectValue?): SubscriptionSubscriptionRecordInfo? = json?.let {
      // subscribeId is read as a plain string through readString. The type and status are single
      // values handed to the fromJson of CommonSubscriptionType and CommonSubscriptionStatus. A
      // null json yields a null record, because the let block only runs on a non-null object.
      SubscriptionSubscriptionRecordInfo(
        subscribeId = readString(json.fields["subscribe_id"]),
        subscribeType = CommonSubscriptionType.fromJson(json.fields["subscribe_type"]),
        status = CommonSubscriptionStatus.fromJson(json.fields["status"]),
      )
    }
  }
}
