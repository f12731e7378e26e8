/*
 * Enumerates seven process categories, one of them being Unknown.
 */
package com.elroren.domain.process

enum class BackgroundProcessKind {
    Mobile,
    Browser,
    Computer,
    Subagent,
    Cron,
    Video,
    Unknown,
}
