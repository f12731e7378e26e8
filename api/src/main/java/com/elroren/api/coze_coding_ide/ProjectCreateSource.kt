/*
 * Lists the known project creation sources, each bound to a string wire value, and maps an
 * incoming BamValue back to one of the constants.
 */
package com.elroren.api.coze_coding_ide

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
    /**
     * Compares the wire text of each constant, in declaration order, with the input's wire text
     * and returns the first match, or null when none matches.
     */
    fun fromJson(value: BamValue?): ProjectCreateSource? =
      entries.firstOrNull { item -> getWireText(item.wireValue) == value?.let(::getWireText) }
  }
}
