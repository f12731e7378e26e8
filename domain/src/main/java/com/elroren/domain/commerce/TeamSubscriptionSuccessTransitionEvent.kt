/*
 * Lists the events a success transition can record, each paired with a fixed lowercase snake_case
 * code string.
 */
package com.elroren.domain.commerce

/**
 * Each code is set per constant, so renaming a constant leaves its code unchanged, while editing a
 * code string changes the value any consumer of code sees.
 */
enum class TeamSubscriptionSuccessTransitionEvent(val code: String) {
    Initialize(code = "initialize"),
    StartExisting(code = "start_existing"),
    StartCreation(code = "start_creation"),
    /**
     * Each Rejected event (StartRejected, OpenSelectionRejected, KeepCurrentRejected,
     * SwitchRejected, RetryRejected) pairs with a request of the same stem.
     */
    StartRejected(code = "start_rejected"),
    ExistingCompleted(code = "existing_completed"),
    ExistingFailed(code = "existing_failed"),
    /**
     * Stale variants exist separately for the existing-team, poll and switch paths.
     */
    ExistingStale(code = "existing_stale"),
    PollPending(code = "poll_pending"),
    PollFailed(code = "poll_failed"),
    PollStale(code = "poll_stale"),
    PollExhausted(code = "poll_exhausted"),
    ForegroundTimeout(code = "foreground_timeout"),
    RemindLater(code = "remind_later"),
    PageDestroyed(code = "page_destroyed"),
    TeamCreated(code = "team_created"),
    OpenSelection(code = "open_selection"),
    OpenSelectionRejected(code = "open_selection_rejected"),
    KeepCurrent(code = "keep_current"),
    KeepCurrentRejected(code = "keep_current_rejected"),
    SwitchRequested(code = "switch_requested"),
    SwitchRejected(code = "switch_rejected"),
    SwitchSucceeded(code = "switch_succeeded"),
    SwitchFailed(code = "switch_failed"),
    SwitchStale(code = "switch_stale"),
    RetryRequested(code = "retry_requested"),
    RetryRejected(code = "retry_rejected"),
    ScopeInvalidated(code = "scope_invalidated"),
}
