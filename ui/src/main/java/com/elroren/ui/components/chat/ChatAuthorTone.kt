/*
 * Seven tone values; ChatAuthorModel.tone holds one of these or null.
 */
package com.elroren.ui.components.chat

enum class ChatAuthorTone { Claw, Researcher, Presentation, Strategy, Green, Blue, Pink }
