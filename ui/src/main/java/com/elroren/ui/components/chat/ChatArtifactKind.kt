/*
 * Four artifact categories, and ChatArtifact.kind holds exactly one.
 */
package com.elroren.ui.components.chat

enum class ChatArtifactKind { File, Calendar, Email, Plugin }
