/*
 * Maps one recommendation entry to and from a BamValue object under snake_case keys. toJson passes
 * each property to bamValueOrNull. fromJson reads the same keys back: the type field goes through
 * the enum's fromJson, and each nested object goes through readObject with that nested type's own
 * fromJson.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CozeEventCozeRecommendItem(val type: CozeEventCozeRecommendItemType? = null, val event: CozeEventCozeEventBasic? = null, val userInteractionInfo: CozeEventUserInteractionInfo? = null, val cozeTemplateInfo: CozeEventCozeTemplateInfo? = null, val recSignal: CozeEventRecSignal? = null) : BamJsonSerializable {
  /**
   * These key names must match the ones fromJson reads, or that field will not survive a round
   * trip.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject("type" to bamValueOrNull(type), "event" to bamValueOrNull(event), "user_interaction_info" to bamValueOrNull(userInteractionInfo), "coze_template_info" to bamValueOrNull(cozeTemplateInfo), "rec_signal" to bamValueOrNull(recSignal))

  companion object {
    // A null json gives null rather than an item with every property unset.
    fun fromJson(json: BamValue.ObjectValue?): CozeEventCozeRecommendItem? = json?.let { CozeEventCozeRecommendItem(type = CozeEventCozeRecommendItemType.fromJson(it.fields["type"]), event = readObject(it.fields["event"]) { value -> CozeEventCozeEventBasic.fromJson(value) }, userInteractionInfo = readObject(it.fields["user_interaction_info"]) { value -> CozeEventUserInteractionInfo.fromJson(value) }, cozeTemplateInfo = readObject(it.fields["coze_template_info"]) { value -> CozeEventCozeTemplateInfo.fromJson(value) }, recSignal = readObject(it.fields["rec_signal"]) { value -> CozeEventRecSignal.fromJson(value) }) }
  }
}
