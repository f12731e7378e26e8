/*
 * Whether the file panel lists one conversation's materials or the project's.
 */
package com.elroren.feature.video

internal enum class VideoProjectFileScope {
  Conversation,
  Project,
}
