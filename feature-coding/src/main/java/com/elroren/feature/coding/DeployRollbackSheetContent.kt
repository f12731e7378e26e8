/*
 * Lays out the rollback confirmation sheet: a header naming the target, a row for the running
 * production commit, an arrow image, a row for the rollback target, and a rollback button. The
 * button calls CodingProjectDeployScreen_rollbackDeploy with every constructor dependency, so any
 * network or state work belongs to that function and not to this class. The shared actionRunning
 * flag sets whether the button is enabled and whether it shows a running state. Closing the header
 * clears rollbackHistory.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.elroren.domain.coding.CodingDeployAccess
import com.elroren.domain.coding.CodingDeployPage
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.domain.coding.CodingDeployRepository
import com.elroren.ui.theme.CozeTokens
import torletor.features_coding.generated.resources.Res
import torletor.features_coding.generated.resources.deploy_rollback_arrow
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.painterResource

/**
 * Bottom sheet content confirming a rollback from the running version to [rollback].
 */
internal class DeployRollbackSheetContent(
    private val rollback: CodingDeployRecord,
    private val rollbackHistory: MutableState<CodingDeployRecord?>,
    private val page: CodingDeployPage?,
    private val deployAccess: MutableState<CodingDeployAccess?>,
    private val actionRunning: MutableState<Boolean>,
    private val productTrackingReporterState: State<CodingProductTrackingReporter>,
    private val projectId: String,
    private val scope: CoroutineScope,
    private val repository: CodingDeployRepository,
    private val onOpenDeployDetail: (String) -> Unit,
) {
    @Composable
    fun invoke(
        receiver: ColumnScope,
    ) {
        // The target prefers the short commit hash and falls back to version only when the hash is
        // blank or whitespace. For example, a commitHashShort of "a1b2c3d" is shown as is, while
        // an empty one shows the version instead.
        val target = "\u56de\u6eda\u81f3 ${rollback.commitHashShort.ifBlank { rollback.version }} \u7248\u672c"
        // Dismissing the header only sets rollbackHistory to null and makes no repository call.
        DeployRollbackSheetHeader(
            target = target,
            onDismiss = { clearRollbackHistory(rollbackHistory) },
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = CozeTokens.Spacing.s4)
                .padding(
                    top = CozeTokens.Spacing.s4,
                    bottom = CozeTokens.Spacing.s8,
                ),
        ) {
            // Takes the first production entry's record. An empty production list, a null page or
            // record, or a blank hash all give "--". Unlike the rollback row, this row never falls
            // back to the version field.
            DeployRollbackVersionRow(
                label = "\u8fd0\u884c\u7248\u672c",
                value = page?.production?.firstOrNull()?.record?.commitHashShort.orEmpty().ifBlank { "--" },
                isCurrent = true,
            )
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s4))
            Box(
                modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.s8),
                contentAlignment = Alignment.Center,
            ) {
                // The arrow drawable is loaded through compose resources and is decorative, so
                // contentDescription is null.
                val painter = painterResource(Res.drawable.deploy_rollback_arrow)
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(CozeTokens.Spacing.s8),
                    contentScale = ContentScale.Fit,
                )
            }
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s7))
            // Uses the same hash-or-version fallback as the header target, so both show the same
            // text.
            DeployRollbackVersionRow(
                label = "\u56de\u6eda\u7248\u672c",
                value = rollback.commitHashShort.ifBlank { rollback.version },
                isCurrent = false,
            )
            Spacer(modifier = Modifier.height(CozeTokens.Spacing.s8))
            // Both values come from one read of actionRunning. That read happens during
            // composition, so the button recomposes whenever the flag flips.
            val rollbackEnabled = !actionRunning.value
            val rollbackRunning = actionRunning.value
            // The lambda forwards the sheet's state holders and the coroutine scope unchanged, so
            // the function it calls can update rollbackHistory, deployAccess and actionRunning
            // directly.
            val rollbackAction: () -> Unit = {
                CodingProjectDeployScreen_rollbackDeploy(
                    rollback = rollback,
                    rollbackHistory = rollbackHistory,
                    page = page,
                    projectId = projectId,
                    scope = scope,
                    deployAccess = deployAccess,
                    actionRunning = actionRunning,
                    repository = repository,
                    onOpenDeployDetail = onOpenDeployDetail,
                    productTrackingReporterState = productTrackingReporterState,
                )
            }
            // While actionRunning is true the button is disabled and shows its running state,
            // which blocks a second rollback tap until the flag is cleared.
            DeployRollbackButton(
                enabled = rollbackEnabled,
                actionRunning = rollbackRunning,
                onRollback = rollbackAction,
            )
        }
    }

    companion object {
        private fun clearRollbackHistory(rollbackHistory: MutableState<CodingDeployRecord?>) {
            rollbackHistory.value = null
        }
    }
}
