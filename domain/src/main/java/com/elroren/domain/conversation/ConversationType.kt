/*
 * Two kinds of conversation, private or project, with no further data.
 */
package com.elroren.domain.conversation

enum class ConversationType { Private, Project }
