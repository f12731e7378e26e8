/*
 * Maps each model kind constant to a fixed numeric code held as a BamValue, so that BamWireEnum
 * users can write the code out and read it back. Encoding reads wireValue straight from the
 * constant. Decoding goes through fromJson, which scans the constants for one whose wire text
 * equals the incoming value's. The codes are not contiguous: they run upward from 1, jump to a
 * range starting at 100, and end with four much larger values, so a constant's ordinal never
 * equals its code.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/**
 * Each constant's code comes from its constructor argument, not from its position. Inserting a
 * constant shifts no existing code, but reusing a number would make fromJson return only the
 * earlier-declared constant.
 */
public enum class CopilotCommonModelType(public override val wireValue: BamValue) : BamWireEnum {
    GPT3dot5Turbo(BamValue.NumberValue(1.0)),
    GPT4(BamValue.NumberValue(2.0)),
    Seed(BamValue.NumberValue(3.0)),
    SeedMultiturn(BamValue.NumberValue(4.0)),
    StableDiffusion(BamValue.NumberValue(5.0)),
    ByteArtist(BamValue.NumberValue(6.0)),
    Claude(BamValue.NumberValue(7.0)),
    BingChat(BamValue.NumberValue(8.0)),
    Bard(BamValue.NumberValue(9.0)),
    Assistant(BamValue.NumberValue(10.0)),
    DallE(BamValue.NumberValue(11.0)),
    Midjourney(BamValue.NumberValue(12.0)),
    TTSearch(BamValue.NumberValue(13.0)),
    GPTTask(BamValue.NumberValue(14.0)),
    GPT4Browsing(BamValue.NumberValue(15.0)),
    GPT4WithPlugins(BamValue.NumberValue(16.0)),
    GPT3dot5WithPlugins(BamValue.NumberValue(17.0)),
    SeedSystem(BamValue.NumberValue(18.0)),
    /**
     * Code 19 has no constant, so fromJson returns null for it.
     */
    Plugin(BamValue.NumberValue(20.0)),
    GPT4Plugin(BamValue.NumberValue(21.0)),
    WebGPT(BamValue.NumberValue(22.0)),
    GPT3dot5WithFunction(BamValue.NumberValue(23.0)),
    AutoPlugin(BamValue.NumberValue(24.0)),
    MiniMax(BamValue.NumberValue(25.0)),
    GPT3dot5WithTako(BamValue.NumberValue(26.0)),
    GPT4WithTako(BamValue.NumberValue(27.0)),
    GPT4WithTakoTikTok(BamValue.NumberValue(28.0)),
    GPT4WithTakoGoogle(BamValue.NumberValue(29.0)),
    SeedBeta(BamValue.NumberValue(30.0)),
    ByteArtistAnime(BamValue.NumberValue(31.0)),
    GenMusic(BamValue.NumberValue(32.0)),
    GPT48k(BamValue.NumberValue(33.0)),
    SeedStrongCharacterForTest(BamValue.NumberValue(34.0)),
    SeedForTest(BamValue.NumberValue(35.0)),
    SeedOmniFake(BamValue.NumberValue(36.0)),
    SeedOmniBrowse(BamValue.NumberValue(37.0)),
    SeedOmniSota(BamValue.NumberValue(38.0)),
    SeedOmniSotaBrowse(BamValue.NumberValue(39.0)),
    SeedOmniBrowseWithCard(BamValue.NumberValue(40.0)),
    CiciSearchMore(BamValue.NumberValue(41.0)),
    CiciSearchLess(BamValue.NumberValue(42.0)),
    CiciSearchBing(BamValue.NumberValue(43.0)),
    SeedOmniPlugin(BamValue.NumberValue(44.0)),
    CiciSearchBingGPT35(BamValue.NumberValue(45.0)),
    GPT40613(BamValue.NumberValue(46.0)),
    SeedForMap(BamValue.NumberValue(47.0)),
    SeedForMusic(BamValue.NumberValue(48.0)),
    XiaoningWithMem(BamValue.NumberValue(49.0)),
    GPT35Turbo(BamValue.NumberValue(100.0)),
    GPT35Turbo0301(BamValue.NumberValue(101.0)),
    GPT4102(BamValue.NumberValue(102.0)),
    GPT40314(BamValue.NumberValue(103.0)),
    GPT432k(BamValue.NumberValue(104.0)),
    GPT432k0314(BamValue.NumberValue(105.0)),
    SeedBeta106(BamValue.NumberValue(106.0)),
    SeedMusic(BamValue.NumberValue(107.0)),
    GPT432k0613(BamValue.NumberValue(108.0)),
    SeedImg2Text(BamValue.NumberValue(109.0)),
    SeedWebGPT(BamValue.NumberValue(110.0)),
    SeedWithPlugins(BamValue.NumberValue(111.0)),
    GPT35Turbo0613(BamValue.NumberValue(112.0)),
    GPT35Turbo16K(BamValue.NumberValue(113.0)),
    SeedSota(BamValue.NumberValue(114.0)),
    SeedSotaBrowsing(BamValue.NumberValue(115.0)),
    SeedWithSystem(BamValue.NumberValue(116.0)),
    /**
     * Code 117 has no constant, so a 117 on the wire decodes to null.
     */
    SeedOmni(BamValue.NumberValue(118.0)),
    SeedFunctionCall(BamValue.NumberValue(119.0)),
    SeedMain(BamValue.NumberValue(120.0)),
    SeedBrowsingExperiment(BamValue.NumberValue(121.0)),
    SeedBrowsingOnly(BamValue.NumberValue(122.0)),
    Echo(BamValue.NumberValue(123.0)),
    GPT40613124(BamValue.NumberValue(124.0)),
    SeedWithSystemForTest(BamValue.NumberValue(125.0)),
    SeedMap(BamValue.NumberValue(126.0)),
    SeedSuggest(BamValue.NumberValue(127.0)),
    SeedComplexInstructionTest(BamValue.NumberValue(128.0)),
    SeedComplexInstruction(BamValue.NumberValue(129.0)),
    Edu(BamValue.NumberValue(130.0)),
    TakoIntent(BamValue.NumberValue(131.0)),
    SeedText2Img(BamValue.NumberValue(132.0)),
    GPT4Preview128k1106(BamValue.NumberValue(133.0)),
    SeedForDouyin(BamValue.NumberValue(134.0)),
    SeedFunctionCallSp(BamValue.NumberValue(135.0)),
    SeedSuggestOffline(BamValue.NumberValue(136.0)),
    SkylarkChat(BamValue.NumberValue(137.0)),
    SeedStrongCharacterNearlinePortrait(BamValue.NumberValue(138.0)),
    /**
     * These codes are far larger than the rest but still below 2^53, so a Double holds each of
     * them exactly; for example, 1704353638.0 keeps every digit.
     */
    SkylarkProV11TT(BamValue.NumberValue(1704353638.0)),
    SkylarkProV11TTBROWSING(BamValue.NumberValue(1704696164.0)),
    SeedBotTag(BamValue.NumberValue(1705216686.0)),
    SeedStrongCharacterAudio(BamValue.NumberValue(1705220979.0)),
    ;

    public companion object {
        /**
         * Returns the first constant, in declaration order, whose wireValue has the same wireText
         * as value, and returns null when nothing matches, for instance with 19 or 117. It
         * compares text rather than BamValue objects, so the result depends only on how wireText
         * renders both sides. Each call is a linear scan over all constants.
         */
        public fun fromJson(`value`: BamValue?): CopilotCommonModelType? = entries.find { it.wireValue.wireText ==
                value?.wireText }
    }
}
