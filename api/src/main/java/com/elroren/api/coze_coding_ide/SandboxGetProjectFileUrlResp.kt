/*
 * Holds the access-link reply, which is a url plus a numeric code and a message, and converts it
 * to and from a BAM object with matching keys.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 获取项目文件访问链接 Resp */
data class SandboxGetProjectFileUrlResp(

  val url: String? = null,

  val code: Double? = null,

  val msg: String? = null,

  ) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "url" to url.bamValueOrNull(),
        "code" to code.bamValueOrNull(),
        "msg" to msg.bamValueOrNull(),
    )
  }

  companion object {
    fun fromJson(json0: BamValue.ObjectValue?): SandboxGetProjectFileUrlResp? {
      // Only a null input object gives a null result; otherwise fromJson builds an instance,
      // reading each field separately from its own key.
      val json = json0 ?: return null
      val instance = SandboxGetProjectFileUrlResp(
          json.fields["url"].readString(),
          json.fields["code"].readDouble(),
          json.fields["msg"].readString(),
      )
      
      return instance
    }
  }
}
