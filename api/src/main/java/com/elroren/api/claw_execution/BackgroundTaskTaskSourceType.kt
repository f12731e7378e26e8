/*
 * Lists the sources a background task can come from, ties each one to a numeric wire value from 0
 * to 13, and maps a wire value back to its entry.
 */
package com.elroren.api.claw_execution

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class BackgroundTaskTaskSourceType(public override val wireValue: BamValue) : BamWireEnum {
    /**
     * If two entries ever shared a wire number, fromJson would always return the one declared
     * earlier, because it takes the first match in declaration order.
     */
    TASKSOURCETYPEUNSPECIFIED(BamValue.NumberValue(0.0)),
    TASKSOURCETYPESUBAGENT(BamValue.NumberValue(1.0)),
    TASKSOURCETYPECRON(BamValue.NumberValue(2.0)),
    TASKSOURCETYPECODEACTCRON(BamValue.NumberValue(3.0)),
    TASKSOURCETYPECODEACTSUBAGENT(BamValue.NumberValue(4.0)),
    TASKSOURCETYPEEMAIL(BamValue.NumberValue(5.0)),
    TASKSOURCETYPEMOBILEUSE(BamValue.NumberValue(6.0)),
    TASKSOURCETYPECOMPUTERUSE(BamValue.NumberValue(7.0)),
    TASKSOURCETYPEBROWSERUSE(BamValue.NumberValue(8.0)),
    TASKSOURCETYPEDESKTOPCUA(BamValue.NumberValue(9.0)),
    TASKSOURCETYPEVIDEOGENERATION(BamValue.NumberValue(10.0)),
    TASKSOURCETYPEBACKGROUNDBASH(BamValue.NumberValue(11.0)),
    TASKSOURCETYPEPROACTIVENOTIFICATION(BamValue.NumberValue(12.0)),
    TASKSOURCETYPEPODCASTGENERATION(BamValue.NumberValue(13.0)),
    ;

    public companion object {
        /**
         * Both sides go through getWireText, so matching compares rendered text rather than
         * BamValue equality. For example, NumberValue(2.0) finds TASKSOURCETYPECRON. When no entry
         * matches, the result is null.
         */
        public fun fromJson(value: BamValue?): BackgroundTaskTaskSourceType? =
            entries.firstOrNull { getWireText(it.wireValue) == value?.let { v -> getWireText(v) } }
    }
}
