/*
 * Enumerates the five kinds of attachment a share session can carry.
 */
package com.elroren.feature.share

enum class ShareSessionAttachmentKind {
    File,
    Web,
    Image,
    Audio,
    Video
}
