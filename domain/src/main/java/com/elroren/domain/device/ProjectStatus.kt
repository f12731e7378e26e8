/*
 * Lists the four states a project can be in, from Deleted to Banned.
 */
package com.elroren.domain.device

enum class ProjectStatus {
    Deleted,
    Running,
    Idle,
    Banned
}
