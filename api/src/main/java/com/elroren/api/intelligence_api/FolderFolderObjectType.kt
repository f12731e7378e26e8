/*
 * Lists the kinds of object a folder can hold, each tied to a numeric wireValue through
 * BamWireEnum, while the companion's fromJson maps an incoming value back to an entry by comparing
 * wire text.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class FolderFolderObjectType(
    override val wireValue: BamValue
) : BamWireEnum {
    Intelligence(BamValue.NumberValue(1.0)),
    App(BamValue.NumberValue(2.0)),
    Plugin(BamValue.NumberValue(3.0)),
    Workflow(BamValue.NumberValue(4.0)),
    Knowledge(BamValue.NumberValue(5.0)),
    Card(BamValue.NumberValue(6.0)),
    Prompt(BamValue.NumberValue(7.0)),
    Database(BamValue.NumberValue(8.0)),
    Voice(BamValue.NumberValue(9.0)),
    /**
     * Numbering jumps from 9 to 11 and no entry uses 10, so an incoming 10 finds no match.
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
         * The first entry whose wireValue text equals the input's text is returned, and no match
         * gives null; for example, NumberValue(3.0) gives Plugin.
         */
        fun fromJson(value: BamValue?): FolderFolderObjectType? = entries.firstOrNull {
            getWireText(it.wireValue) == value?.let(::getWireText)
        }
    }
}
