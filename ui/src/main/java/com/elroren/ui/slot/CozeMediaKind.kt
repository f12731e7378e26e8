/*
 * Classifies media as Audio, Video or Unknown.
 */
package com.elroren.ui.slot

enum class CozeMediaKind {
    Audio,
    Video,
    Unknown,
}
