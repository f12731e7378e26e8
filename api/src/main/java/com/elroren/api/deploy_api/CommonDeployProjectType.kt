/*
 * Maps wire codes 1 through 9 to project kinds. fromJson walks the entries in declaration order
 * and returns the first whose wire text equals that of the given value, or null.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamValue.NumberValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonDeployProjectType(
    override val wireValue: BamValue,
) : BamWireEnum {
    /**
     * Codes start at 1, and unlike the domain enums there is no Unknown entry.
     */
    Agent(wireValue = NumberValue(1.0)),
    Automation(wireValue = NumberValue(2.0)),
    WebApp(wireValue = NumberValue(3.0)),
    App(wireValue = NumberValue(4.0)),
    Skill(wireValue = NumberValue(5.0)),
    GeneralWeb(wireValue = NumberValue(6.0)),
    WechatMiniProgram(wireValue = NumberValue(7.0)),
    Games(wireValue = NumberValue(8.0)),
    General(wireValue = NumberValue(9.0)),
    ;

    companion object {
        fun fromJson(value: BamValue?): CommonDeployProjectType? {
            return entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
        }
    }
}
