/*
 * Converts a question put to the user, with its header, answer options and multi-select flag, to
 * and from a BamValue object. When parsing, each element of the options list is built by
 * ServerAskUserOptionDetail.fromJson, so the two classes must agree on the option layout.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Single question payload in server_ask_user interaction.
 */
data class ServerAskUserQuestion(
    val question: String? = null,
    val header: String? = null,
    val options: List<ServerAskUserOptionDetail?>? = null,
    val multiSelect: Boolean? = null
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "question" to bamValueOrNull(question),
      "header" to bamValueOrNull(header),
      "options" to bamValueOrNull(options),
      "multi_select" to bamValueOrNull(multiSelect)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ServerAskUserQuestion? {
      val o = json ?: return null
      return ServerAskUserQuestion(
          question = readString(o.fields["question"]),
          header = readString(o.fields["header"]),
          options = readList(o.fields["options"]) {
            // Each list element is read as an object and handed to the option parser, and the list
            // type allows null elements.
            readObject(it) { nested -> ServerAskUserOptionDetail.fromJson(nested) }
          },
          multiSelect = readBoolean(o.fields["multi_select"])
      )
    }
  }
}
