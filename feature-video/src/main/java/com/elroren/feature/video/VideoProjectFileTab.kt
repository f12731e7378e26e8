/*
 * Tabs of the video file panel, each carrying its displayed label.
 */
package com.elroren.feature.video

internal enum class VideoProjectFileTab(val label: String) {
  Materials("会话素材"),
  ProjectFiles("项目文件"),
}
