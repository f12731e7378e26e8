package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * 获取项目状态Req
 */

data class SandboxGetProjectStatusReq (

  /**
   * 项目id
   */
  val projectId: String? = null,

) : BamJsonSerializable {

    
  /**
   * project_id is written as an int64 number from the String field, and fromJson reads it back
   * with readInt64.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "project_id" to projectId.bamInt64NumberOrNull(),
    )
  }
  

  companion object {
    fun fromJson(json0: BamValue.ObjectValue?): SandboxGetProjectStatusReq? {
      // Null input yields null.
      val json = json0 ?: return null
      val instance = SandboxGetProjectStatusReq(
          json.fields["project_id"].readInt64(),
      )
      
      return instance
    }
  }
}
