/*
 * Fixed string ids for two chat gallery messages, kept as compile-time constants.
 */
package com.elroren.ui.gallery

object ChatGalleryMessageIds {
    const val MultiRiskTrace = "multi-risk-trace"
    const val MultiMia = "multi-mia"
}
