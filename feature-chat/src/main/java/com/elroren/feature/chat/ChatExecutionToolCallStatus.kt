/*
 * Lifecycle of a tool call: still running, or ended by completion, failure or interruption.
 */
package com.elroren.feature.chat

enum class ChatExecutionToolCallStatus { Running, Completed, Failed, Interrupted }
