/*
 * Two failure reasons, each mapped to a snake_case string wire value.
 */
package com.elroren.data.device

enum class ProjectCreationFailureReason(val wireValue: String) {
    MissingSession("missing_session"),
    MissingSessionId("missing_session_id"),
}
