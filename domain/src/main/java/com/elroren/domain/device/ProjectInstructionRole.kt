/*
 * Enumerates three role values, with Unknown alongside Owner and Member.
 */
package com.elroren.domain.device

enum class ProjectInstructionRole {
    Owner,
    Member,
    Unknown
}
