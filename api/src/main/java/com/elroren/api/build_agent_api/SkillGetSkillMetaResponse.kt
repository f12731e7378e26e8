/*
 * Models the reply to a skill-metadata request: nested meta, a previewable flag and a code/msg
 * pair, converted to and from JSON under matching keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class SkillGetSkillMetaResponse(val meta: SkillSkillMeta? = null, val previewable: Boolean? = null, val code: String? = null, val msg: String? = null) : BamJsonSerializable {
  /**
   * code is held as a String but is written through bamInt64NumberOrNull and read back through
   * readInt64, whereas msg stays a plain JSON string.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "meta" to bamValueOrNull(meta),
    "previewable" to bamValueOrNull(previewable),
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
  )
  companion object {
    fun fromJson(json: BamValue.ObjectValue?): SkillGetSkillMetaResponse? {
      val value = json ?: return null
      // meta is parsed by passing the nested object to SkillSkillMeta.fromJson through readObject.
      return SkillGetSkillMetaResponse(
        meta = readObject(value.fields["meta"]) { item -> SkillSkillMeta.fromJson(item) },
        previewable = readBoolean(value.fields["previewable"]),
        code = readInt64(value.fields["code"]),
        msg = readString(value.fields["msg"]),
      )
    }
  }
}
