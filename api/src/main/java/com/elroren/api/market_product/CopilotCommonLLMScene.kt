/*
 * Decodes scene numbers 1 through 34 into constants. Each constant keeps its number as wireValue,
 * and fromJson scans the entries in declaration order for a matching wire text.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CopilotCommonLLMScene(override val wireValue: BamValue) : BamWireEnum {
  Chat(BamValue.NumberValue(1.0)),
  Suggest(BamValue.NumberValue(2.0)),
  QueryKeyword(BamValue.NumberValue(3.0)),
  Workflow(BamValue.NumberValue(4.0)),
  OnboardingOnline(BamValue.NumberValue(5.0)),
  OnboardingOffline(BamValue.NumberValue(6.0)),
  Naming(BamValue.NumberValue(7.0)),
  GenProfile(BamValue.NumberValue(8.0)),
  BrowserPlugin(BamValue.NumberValue(9.0)),
  BrowserPluginSearch(BamValue.NumberValue(10.0)),
  BrowserPluginExplain(BamValue.NumberValue(11.0)),
  BrowserPluginTranslate(BamValue.NumberValue(12.0)),
  BrowserPluginSummary(BamValue.NumberValue(13.0)),
  BrowserPluginGrammar(BamValue.NumberValue(14.0)),
  BrowserPluginRewrite(BamValue.NumberValue(15.0)),
  BrowserPluginWebSummary(BamValue.NumberValue(16.0)),
  /**
   * The numbers run from 1 to 34 with no gaps or repeats, and renumbering an entry would change
   * what existing wire numbers decode to.
   */
  HotSearch(BamValue.NumberValue(17.0)),
  HotSearchPreload(BamValue.NumberValue(18.0)),
  InputSug(BamValue.NumberValue(19.0)),
  NewsPush(BamValue.NumberValue(20.0)),
  NewsPushPreload(BamValue.NumberValue(21.0)),
  OnboardingSug(BamValue.NumberValue(22.0)),
  OnboardingSugPreload(BamValue.NumberValue(23.0)),
  WebNotLogin(BamValue.NumberValue(24.0)),
  BackOnboardingSug(BamValue.NumberValue(25.0)),
  GenCard(BamValue.NumberValue(26.0)),
  HighLightMsg(BamValue.NumberValue(27.0)),
  HighLightMsgSearch(BamValue.NumberValue(28.0)),
  BrowserPluginSelectionQuestion(BamValue.NumberValue(29.0)),
  BrowserPluginYoutubeSummary(BamValue.NumberValue(30.0)),
  BrowserPluginRawChain(BamValue.NumberValue(31.0)),
  BrowserPluginPDFReader(BamValue.NumberValue(32.0)),
  BrowserPluginImgReader(BamValue.NumberValue(33.0)),
  SearchSummary(BamValue.NumberValue(34.0));

  companion object {
    /**
     * Scans all 34 entries in order. Because it uses firstOrNull, if two entries ever shared a
     * number the earlier one would win. A number outside 1 to 34 yields null.
     */
    fun fromJson(value: BamValue?): CopilotCommonLLMScene? {
      return CopilotCommonLLMScene.entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
    }
  }
}
