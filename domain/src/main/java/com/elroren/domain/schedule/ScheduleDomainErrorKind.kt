/*
 * The categories a ScheduleDomainError can carry, so callers can branch on the kind instead of the
 * message.
 */
package com.elroren.domain.schedule

enum class ScheduleDomainErrorKind {
    ContractViolation,
    MissingCommandTarget,
    CommandRejected,
    ResourceUnavailable,
    CursorExpired,
    Transport,
    TriggerOutcomeUnknown,
    DuplicateTriggerSuppressed,
}
