/*
 * Enumerates the kinds of intelligence, each bound to a numeric wire value. The codes jump from 3
 * to 11, so a constant's ordinal does not match its wire number and must never stand in for it.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

// IntelligenceCommonStructIntelligenceType Enum
enum class IntelligenceCommonStructIntelligenceType(override val wireValue: BamValue) : BamWireEnum {

    Bot(BamValue.NumberValue(1.0)),

    Project(BamValue.NumberValue(2.0)),

    DouyinAvatarBot(BamValue.NumberValue(3.0)),

    /**
     * No constant here is given a wire value from 4 to 10.
     */
    VibeProjectAgent(BamValue.NumberValue(11.0)),

    VibeProjectAutomation(BamValue.NumberValue(12.0)),

    VibeProjectWebApp(BamValue.NumberValue(13.0)),

    VibeProjectApp(BamValue.NumberValue(14.0)),

    VibeProjectSkill(BamValue.NumberValue(15.0)),

    VibeProjectGeneralWeb(BamValue.NumberValue(16.0)),

    VibeProjectWechatMiniProgram(BamValue.NumberValue(17.0)),

    VibeProjectAssistantAgent(BamValue.NumberValue(18.0)),

    VibeProjectGeneral(BamValue.NumberValue(19.0));

    companion object {

        /**
         * Compares wire text rather than BamValue objects and returns the first matching constant,
         * or null when none matches. A new constant given an already used number would never be
         * returned.
         */
        fun fromJson(value: BamValue?): IntelligenceCommonStructIntelligenceType? {
            val textValue = if (value != null) getWireText(value) else null

            return values().firstOrNull { enum ->
                getWireText(enum.wireValue) == textValue
            }
        }
    }

}
