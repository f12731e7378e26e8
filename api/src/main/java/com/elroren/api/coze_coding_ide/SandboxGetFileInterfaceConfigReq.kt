/*
 * Maps a request holding one optional project id to and from a BAM object under the key
 * project_id. toJson writes that key, and the companion's fromJson reads the same key back into a
 * new instance.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** 获取文件接口配置 Req */
data class SandboxGetFileInterfaceConfigReq(

  val projectId: String? = null,

  ) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "project_id" to projectId.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json0: BamValue.ObjectValue?): SandboxGetFileInterfaceConfigReq? {
      // A null input object gives a null result rather than an empty request.
      val json = json0 ?: return null
      val instance = SandboxGetFileInterfaceConfigReq(
          json.fields["project_id"].readString(),
      )
      
      return instance
    }
  }
}
