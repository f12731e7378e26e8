/*
 * Lists twenty constants paired with numeric BamValue codes and turns an incoming BamValue back
 * into one by comparing wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * 资源类型
 */
public enum class BenefitCommonVoiceResType(
  override val wireValue: BamValue,
) : BamWireEnum {
  /**
   * Codes run 1 through 14 without gaps, then 20 to 22 and 60 to 62; there is no code 0 and no
   * Unknown entry.
   */
  VoiceClone(BamValue.NumberValue(1.0)),
  TTSCustom(BamValue.NumberValue(2.0)),
  TTSSystem(BamValue.NumberValue(3.0)),
  ASRStream(BamValue.NumberValue(4.0)),
  ASRFile(BamValue.NumberValue(5.0)),
  ASRStreamSmall(BamValue.NumberValue(6.0)),
  ASRFileSmall(BamValue.NumberValue(7.0)),
  RTCVoice(BamValue.NumberValue(8.0)),
  RTCDialogAI(BamValue.NumberValue(9.0)),
  RTCVideoCall4K(BamValue.NumberValue(10.0)),
  RTCVideoCall2K(BamValue.NumberValue(11.0)),
  RTCVideoCall1080P(BamValue.NumberValue(12.0)),
  RTCVideoCall720P(BamValue.NumberValue(13.0)),
  RTCVideoCall360P(BamValue.NumberValue(14.0)),
  TTSSmall(BamValue.NumberValue(20.0)),
  SeedICLV2(BamValue.NumberValue(21.0)),
  SeedTTSV2(BamValue.NumberValue(22.0)),
  VoicePrint(BamValue.NumberValue(60.0)),
  VoiceUnifiedDurationSystem(BamValue.NumberValue(61.0)),
  VoiceUnifiedDurationCustom(BamValue.NumberValue(62.0)),
;

  companion object {
    /**
     * The lookup scans the entries in declaration order and returns null when no entry's wire text
     * matches, so there is no fallback constant.
     */
    public fun fromJson(value: BamValue?): BenefitCommonVoiceResType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
