/*
 * Maps the workspace search tabs to numeric wire values 0 through 8, and fromJson turns a wire
 * value back into its entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.wireText

enum class FileWorkspaceSearchTab(override val wireValue: BamValue) : com.elroren.api.BamWireEnum {
    WORKSPACESEARCHTABUNSPECIFIED(BamValue.NumberValue(0.0)),
    WORKSPACESEARCHTABALL(BamValue.NumberValue(1.0)),
    WORKSPACESEARCHTABDOC(BamValue.NumberValue(2.0)),
    WORKSPACESEARCHTABSHEET(BamValue.NumberValue(3.0)),
    WORKSPACESEARCHTABPPT(BamValue.NumberValue(4.0)),
    WORKSPACESEARCHTABIMAGE(BamValue.NumberValue(5.0)),
    WORKSPACESEARCHTABWEB(BamValue.NumberValue(6.0)),
    WORKSPACESEARCHTABVIDEO(BamValue.NumberValue(7.0)),
    WORKSPACESEARCHTABPODCAST(BamValue.NumberValue(8.0));

    companion object {
        /**
         * Compares by wireText rather than by BamValue equality and returns null when nothing
         * matches; for example, NumberValue(3.0) resolves to WORKSPACESEARCHTABSHEET.
         */
        fun fromJson(value: BamValue?): FileWorkspaceSearchTab? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
}
