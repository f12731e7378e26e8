/*
 * Stages of a painter load: not started, in flight, loaded, failed.
 */
package com.elroren.ui.components.avatar

enum class CozeImagePainterLoadPhase {
    Idle,
    Loading,
    Success,
    Error
}
