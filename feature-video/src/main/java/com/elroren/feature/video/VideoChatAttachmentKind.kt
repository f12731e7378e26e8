/*
 * Lists the five kinds that an attachment route can carry.
 */
package com.elroren.feature.video

enum class VideoChatAttachmentKind {
    File,
    Web,
    Image,
    Audio,
    Video,
}
