package com.elroren.feature.chat

internal enum class ChatMarkdownCodeBlockChromePresentation {
    Default,
    ReleaseFileViewer,
}
