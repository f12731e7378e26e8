/*
 * Holds the optional extra data of a video review comment: two lists of resource files and a
 * timeline hash. It converts this data to and from a Bam object whose keys are the snake_case
 * names shared by toJson and fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeClawGatewayVideoVideoReviewCommentExtraInfo(
  val videoResourceFileList: List<CozeClawGatewayVideoResourceFile>? = null,
  val doodleResourceFileList: List<CozeClawGatewayVideoResourceFile>? = null,
  val timelineHash: String? = null,
): BamJsonSerializable {
  /**
   * The keys written here must match the keys fromJson reads, or a round trip will drop that
   * field.
   */
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "video_resource_file_list" to bamValueOrNull(videoResourceFileList),
        "doodle_resource_file_list" to bamValueOrNull(doodleResourceFileList),
        "timeline_hash" to bamValueOrNull(timelineHash)
    )
  }

  companion object {
    /**
     * Returns null when given a null object. Otherwise each list element is read as an object and
     * decoded by the resource file type's own fromJson.
     */
    fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVideoReviewCommentExtraInfo? {
      if (json == null) return null
      return CozeClawGatewayVideoVideoReviewCommentExtraInfo(
          videoResourceFileList = readList(json.fields["video_resource_file_list"]) { value -> readObject(value) { CozeClawGatewayVideoResourceFile.fromJson(it) } },
          doodleResourceFileList = readList(json.fields["doodle_resource_file_list"]) { value -> readObject(value) { CozeClawGatewayVideoResourceFile.fromJson(it) } },
          timelineHash = readString(json.fields["timeline_hash"])
      )
    }
  }
}
