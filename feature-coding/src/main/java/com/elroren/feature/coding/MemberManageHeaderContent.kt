/*
 * Builds the member-management header from precomputed owner, joined and pending counts, and
 * routes back clicks straight to onBack. An add action exists only when the UI policy's
 * showAddEntry is true. Clicking it first reports a tracking event for the add-member entry,
 * tagged with projectId. It then dispatches OpenInvite to the member store.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

private class MemberManageHeaderContent(
    private val ownerCount: Int,
    private val joinedCount: Int,
    private val pendingCount: Int,
    private val onBack: () -> Unit,
    private val memberUiPolicy: CodingProjectMemberUiPolicy,
    private val productTrackingReporterState: State<CodingProductTrackingReporter>,
    private val projectId: String,
    private val store: CodingProjectMemberStore,
) : @Composable () -> Unit {
        @Composable
        override fun invoke() {
            MemberManageHeader(
                ownerCount = ownerCount,
                joinedCount = joinedCount,
                pendingCount = pendingCount,
                onBackClick = onBack,
                onAddClick =
                    if (memberUiPolicy.showAddEntry) {
                        {
                            // The reporter is read through .value inside the click lambda, so the
                            // reporter current at click time is used, not the one held at
                            // composition.
                            safeReport(
                                productTrackingReporterState.value,
                                codingCollaborationActionEvent(
                                    "click",
                                    "add_member_entry",
                                    projectId,
                                    "添加成员",
                                    "project_settings",
                                ),
                            )
                            // Within one click, the tracking report runs before this dispatch.
                            store.dispatch(CodingProjectMemberIntent.OpenInvite)
                        }
                    } else {
                        // When showAddEntry is false, MemberManageHeader receives null rather than
                        // a no-op handler.
                        null
                    },
            )
        }
}
