/*
 * Assigns each model name a distinct numeric wire value from 1 to 34 and converts back from a
 * BamValue through fromJson, which scans the entries in declaration order and returns the first
 * whose wire text equals the input's, or null if none does.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

/** model name */
enum class CopilotCommonModelName(override val wireValue: BamValue) : BamWireEnum {
    /**
     * The numbers run consecutively without gaps, so any wire value from 1 to 34 resolves to
     * exactly one entry; for example, 14 gives GPT35Turbo16k.
     */
    GPT3dot5Turbo(BamValue.NumberValue(1.0)),
    GPT432k(BamValue.NumberValue(2.0)),
    GPT4(BamValue.NumberValue(3.0)),
    SeedBeta(BamValue.NumberValue(4.0)),
    SeedWebGPT(BamValue.NumberValue(5.0)),
    SeedSystem(BamValue.NumberValue(6.0)),
    SeedMusic(BamValue.NumberValue(7.0)),
    GPT432k0613(BamValue.NumberValue(8.0)),
    SeedImg2Text(BamValue.NumberValue(9.0)),
    SeedSCTest(BamValue.NumberValue(10.0)),
    SeedTest(BamValue.NumberValue(11.0)),
    SeedWithPlugins(BamValue.NumberValue(12.0)),
    GPT3dot5Turbo0613(BamValue.NumberValue(13.0)),
    GPT35Turbo16k(BamValue.NumberValue(14.0)),
    SeedSota(BamValue.NumberValue(15.0)),
    SeedSotaBrowsing(BamValue.NumberValue(16.0)),
    SeedOmni(BamValue.NumberValue(17.0)),
    SeedFunctionCall(BamValue.NumberValue(18.0)),
    SeedMain(BamValue.NumberValue(19.0)),
    SeedBrowsingExperiment(BamValue.NumberValue(20.0)),
    SeedBrowsingOnly(BamValue.NumberValue(21.0)),
    MiniMaxABAB5dot5Chat(BamValue.NumberValue(22.0)),
    Echo(BamValue.NumberValue(23.0)),
    GPT40613(BamValue.NumberValue(24.0)),
    SeedSystemWithMemory(BamValue.NumberValue(25.0)),
    SeedSystemWithMemoryTest(BamValue.NumberValue(26.0)),
    SeedMap(BamValue.NumberValue(27.0)),
    SeedSuggest(BamValue.NumberValue(28.0)),
    SeedComplexInstruction(BamValue.NumberValue(29.0)),
    SeedComplexInstructionTest(BamValue.NumberValue(30.0)),
    Edu(BamValue.NumberValue(31.0)),
    SeedSuggestOffline(BamValue.NumberValue(32.0)),
    SeedOmniSota(BamValue.NumberValue(33.0)),
    SeedStrongCharacterNearlinePortrait(BamValue.NumberValue(34.0));

    companion object {
        fun fromJson(value: BamValue?): CopilotCommonModelName? {
            // Comparing wireText rather than the BamValue objects lets any value that renders to
            // the same text as an entry's number match it, while a value outside 1 to 34 yields
            // null.
            return entries.find { it.wireValue.wireText == value?.wireText }
        }
    }
}
