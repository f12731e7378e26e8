/*
 * Lists four voice charge subtypes, coded 1.0 to 4.0, with fromJson mapping an incoming BamValue
 * back to a constant.
 */
package com.elroren.api.market_product

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class BenefitCommonChargeResourceSubTypeVoice(override val wireValue: BamValue) : BamWireEnum {
    VoiceCloning(BamValue.NumberValue(1.0)),
    SpeechSynthesis(BamValue.NumberValue(2.0)),
    SpeechRecognition(BamValue.NumberValue(3.0)),
    VoiceprintRecognition(BamValue.NumberValue(4.0));

    companion object {
        fun fromJson(value: BamValue?): BenefitCommonChargeResourceSubTypeVoice? {
            // For example, an input whose wireText equals that of 3.0 gives SpeechRecognition,
            // while 5.0 gives null.
            return values().firstOrNull { it.wireValue.wireText == value?.wireText }
        }
    }
}
