/*
 * Defines a closed set of two report contexts, Project and Video, as enum constants.
 */
package com.elroren.feature.chat

enum class ChatProjectReportContext {
    Project,
    Video,
}
