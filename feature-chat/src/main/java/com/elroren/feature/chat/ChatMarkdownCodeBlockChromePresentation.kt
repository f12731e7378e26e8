/*
 * Chrome variant passed only to the builder code block layout.
 */
package com.elroren.feature.chat

enum class ChatMarkdownCodeBlockChromePresentation {
    Default,
    ReleaseFileViewer,
}
