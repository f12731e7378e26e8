/*
 * Enumerates four outcomes of a join application, one of them Expired.
 */
package com.elroren.domain.device

enum class ProjectJoinApplyResult {
    Applied,
    AlreadyApplied,
    AlreadyMember,
    Expired
}
