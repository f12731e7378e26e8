/*
 * Where an invalidation came from: a chat tool result or a repository mutation.
 */
package com.elroren.domain.schedule

enum class ScheduleInvalidationOrigin {
    ChatToolResult,
    RepositoryMutation,
}
