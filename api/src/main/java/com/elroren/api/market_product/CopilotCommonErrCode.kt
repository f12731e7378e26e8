/*
 * Names numeric error codes exchanged on the wire; wireValue gives the number to send, and
 * fromJson turns a received code back into its constant.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonErrCode(override val wireValue: BamValue) : BamWireEnum {
  ParamErr(BamValue.NumberValue(1.0)),
  InnerErr(BamValue.NumberValue(2.0)),
  WebGPT(BamValue.NumberValue(4.0)),
  ByteArtist(BamValue.NumberValue(5.0)),
  Claude(BamValue.NumberValue(6.0)),
  Dalle2(BamValue.NumberValue(7.0)),
  GPT(BamValue.NumberValue(8.0)),
  Seed(BamValue.NumberValue(9.0)),
  StableDiffusion(BamValue.NumberValue(10.0)),
  RiskSecurity(BamValue.NumberValue(11.0)),
  RequireLocation(BamValue.NumberValue(12.0)),
  /**
   * From here on the codes are nine-digit numbers written in exponent form, far above the small
   * codes. No entry has code 3, so a 3 decodes to null.
   */
  SigInterrupt(BamValue.NumberValue(7.02112002E8)),
  Timeout(BamValue.NumberValue(7.02112101E8)),
  AuthenticationError(BamValue.NumberValue(7.02112102E8)),
  RateLimitError(BamValue.NumberValue(7.02112103E8)),
  InvalidRequestError(BamValue.NumberValue(7.02112104E8)),
  FunctionInputError(BamValue.NumberValue(7.02112105E8)),
  EngineInternalError(BamValue.NumberValue(7.02112106E8)),
  MaximumTokenError(BamValue.NumberValue(7.02112107E8)),
  NotSupportRoleTypeError(BamValue.NumberValue(7.02112108E8)),
  AbParamsError(BamValue.NumberValue(7.02112109E8)),
  /**
   * The exponent form drops a trailing zero, so this code is 702112110, one after the entry above.
   */
  ParseTemplateError(BamValue.NumberValue(7.0211211E8)),
  ModelAKInvalidError(BamValue.NumberValue(7.02112111E8)),
  PluginRequireAuthorityError(BamValue.NumberValue(7.02112112E8));

  companion object {
    /**
     * Compares text forms, so a value matches when its text equals a constant's text. Unmatched
     * input yields null.
     */
    fun fromJson(value: BamValue?): CopilotCommonErrCode? {
      return CopilotCommonErrCode.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
