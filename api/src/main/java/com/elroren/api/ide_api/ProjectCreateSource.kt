/*
 * Lists the sources a project can be created from. Each source is tied to the string sent on the
 * wire, and incoming values map back to these constants.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ProjectCreateSource(override val wireValue: BamValue) : BamWireEnum {
    CreateSourceAgentCLI(BamValue.StringValue("agent_cli")),
    CreateSourceCLI(BamValue.StringValue("cli")),
    CreateSourceCozeAgentCLI(BamValue.StringValue("coze_agent_cli")),
    CreateSourceDesktopApp(BamValue.StringValue("desktop_app")),
    CreateSourceMobileApp(BamValue.StringValue("mobile_app")),
    CreateSourceWeb(BamValue.StringValue("web")),
    CreateSourceWebVersion3(BamValue.StringValue("web_v3"));

    companion object {
        fun fromJson(value: BamValue?): ProjectCreateSource? {
            // Matching uses wire text, not constant names, so "web" gives CreateSourceWeb. Text
            // that matches no entry gives null.
            return entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
        }
    }
}
