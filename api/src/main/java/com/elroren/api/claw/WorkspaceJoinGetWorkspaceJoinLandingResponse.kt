/*
 * Envelope for the landing call, holding a status code, an error message and the data payload,
 * each under its own key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class WorkspaceJoinGetWorkspaceJoinLandingResponse(
  /** 返回结构 */
  val data: WorkspaceJoinGetWorkspaceJoinLandingData? = null,
  /** 状态码 */
  val code: Double? = null,
  /** 接口的错误信息 */
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to data.bamValueOrNull(),
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
  )

  companion object {
    // The data field is decoded in two steps: readObject hands its value to the lambda, which
    // delegates to WorkspaceJoinGetWorkspaceJoinLandingData.fromJson; code is read as a Double
    // like other numbers here.
    fun fromJson(json: BamValue.ObjectValue?): WorkspaceJoinGetWorkspaceJoinLandingResponse? = json?.let {
      WorkspaceJoinGetWorkspaceJoinLandingResponse(
        data = (it.fields["data"]).readObject { value -> WorkspaceJoinGetWorkspaceJoinLandingData.fromJson(value) },
        code = (it.fields["code"]).readDouble(),
        msg = (it.fields["msg"]).readString(),
      )
    }
  }
}
