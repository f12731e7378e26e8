/*
 * Holds the reply to a describe-project request, made of response metadata plus a list of project
 * results, and converts both to and from BamValue objects. fromJson reads ResponseMetadata as a
 * single object and Result as a list in which each element is parsed as its own object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class VideoVolcProxyDescribeProjectResponse(
  public val responseMetadata: VideoVolcProxyResponseMetadata? = null,
  public val result: List<VideoVolcProxyDescribeProjectResult>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "ResponseMetadata" to bamValueOrNull(responseMetadata),
    "Result" to bamValueOrNull(result),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?):
        VideoVolcProxyDescribeProjectResponse? {
      if (json == null) return null
      return VideoVolcProxyDescribeProjectResponse(
        responseMetadata =
        readObject(json.fields["ResponseMetadata"]) { value ->
          VideoVolcProxyResponseMetadata.fromJson(value)
        },
        result = readList(json.fields["Result"]) { value ->
          readObject(value) { innerValue ->
            VideoVolcProxyDescribeProjectResult.fromJson(innerValue)
          }
        },
      )
    }
  }
}
