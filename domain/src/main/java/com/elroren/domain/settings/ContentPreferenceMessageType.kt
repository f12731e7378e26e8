/*
 * Marks each preference message as either a query or an answer.
 */
package com.elroren.domain.settings

enum class ContentPreferenceMessageType {
    Query,
    Answer,
}
