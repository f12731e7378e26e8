/*
 * Viewer roles, each with its visibility JSON key and whether a missing "disable" means disabled.
 */
package com.elroren.feature.chat

enum class ChatA2uiVisibilityRole(
    internal val wireName: String,
    internal val defaultDisabled: Boolean,
) {
    Owner("owner", false),
    Collaborator("collaborator", false),
    SharePage("sharePage", true),
    ShareForbiddenReadFile("shareForbiddenReadFile", true),
}
