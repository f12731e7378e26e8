/*
 * Kinds of chat reference: a video asset or a video material.
 */
package com.elroren.feature.chat

enum class ChatReferenceType {
    VideoAsset,
    VideoMaterial,
}
