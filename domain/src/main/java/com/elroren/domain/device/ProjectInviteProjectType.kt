/*
 * Enumerates the three kinds of project an invite can refer to.
 */
package com.elroren.domain.device

enum class ProjectInviteProjectType {
    Project,
    Video,
    Coding
}
