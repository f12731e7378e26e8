/*
 * Six roles a process task's icon can represent; declaration order fixes each ordinal.
 */
package com.elroren.feature.settings

enum class ProcessTaskIconRole {
    Mobile,
    Browser,
    Computer,
    Subagent,
    Cron,
    Video,
}
