/*
 * Defines one button color role, DestructiveContent, as a single-value enum.
 */
package com.elroren.feature.chat

enum class ChatA2uiButtonColorRole { DestructiveContent }
