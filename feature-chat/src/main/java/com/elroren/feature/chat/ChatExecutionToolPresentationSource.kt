/*
 * Two sources a tool call's presentation can come from: Formal or Compatibility.
 */
package com.elroren.feature.chat

enum class ChatExecutionToolPresentationSource { Formal, Compatibility }
