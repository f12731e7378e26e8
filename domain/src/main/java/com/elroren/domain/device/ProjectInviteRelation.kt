/*
 * Enumerates three relation states: None, Applied or Member.
 */
package com.elroren.domain.device

enum class ProjectInviteRelation {
    None,
    Applied,
    Member
}
