/*
 * Builds ChatAttachmentIcons from CozeIcons, mapping quote, audio and video to the message-quote,
 * music-file and video-camera-file icons, with a new instance on each call.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons

@Composable
fun rememberChatAttachmentIcons(): ChatAttachmentIcons =
    ChatAttachmentIcons(
        chevronRight = CozeIcons.chevronRight,
        quote = CozeIcons.messageSquareQuote,
        file = CozeIcons.file,
        image = CozeIcons.image,
        audio = CozeIcons.fileMusic,
        video = CozeIcons.fileVideoCamera,
    )
