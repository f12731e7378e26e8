/*
 * Lists the kinds of bill item, each tied to a numeric wire value, and maps a received wire value
 * back to its constant. Codes are grouped with gaps, such as 1 to 9 and then 21 to 27.
 */
package com.elroren.api.trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * wireValue holds the code as a NumberValue of a double, for example 21.0 for IntegrationLlmModel.
 */
public enum class BillBillItemType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  Model(BamValue.NumberValue(1.0)),
  Plugin(BamValue.NumberValue(2.0)),
  Voice(BamValue.NumberValue(3.0)),
  RTC(BamValue.NumberValue(4.0)),
  ASR(BamValue.NumberValue(5.0)),
  TTS(BamValue.NumberValue(6.0)),
  TTSSMALL(BamValue.NumberValue(7.0)),
  PromptPilot(BamValue.NumberValue(8.0)),
  LongTermMemory(BamValue.NumberValue(9.0)),
  IntegrationLlmModel(BamValue.NumberValue(21.0)),
  IntegrationImageModel(BamValue.NumberValue(22.0)),
  IntegrationVideoModel(BamValue.NumberValue(23.0)),
  IntegrationAudioModel(BamValue.NumberValue(24.0)),
  IntegrationWebSearch(BamValue.NumberValue(25.0)),
  IntegrationContentProcessing(BamValue.NumberValue(26.0)),
  IntegrationEmbedding(BamValue.NumberValue(27.0)),
  ServiceHosting(BamValue.NumberValue(41.0)),
  TraceReportStorage(BamValue.NumberValue(51.0)),
  ClawProjectHosting(BamValue.NumberValue(62.0)),
  ResourcePoint(BamValue.NumberValue(99.0)),
  ;
  public companion object {
    /**
     * The search is linear over entries and compares wireText on both sides. A value matching no
     * code, such as 10 in the gap between 9 and 21, gives null.
     */
    public fun fromJson(value: BamValue?): BillBillItemType? = entries.firstOrNull { item -> item.wireValue.wireText == value?.wireText }
  }
}
