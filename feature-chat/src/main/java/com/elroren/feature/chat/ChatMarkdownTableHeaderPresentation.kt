/*
 * Names the two ways a chat markdown table header can be presented.
 */
package com.elroren.feature.chat

enum class ChatMarkdownTableHeaderPresentation {
  Transparent,
  ReleaseFileViewer,
}
