package com.elroren.feature.chat

/**
 * Names the ways a table header can be presented.
 */
internal enum class ChatMarkdownTableHeaderPresentation {
  Transparent,
  ReleaseFileViewer,
}
