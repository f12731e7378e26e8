/*
 * The kinds of attachment chat distinguishes: file, web, image, audio and video.
 */
package com.elroren.feature.chat

enum class ChatAttachmentKind { File, Web, Image, Audio, Video }
