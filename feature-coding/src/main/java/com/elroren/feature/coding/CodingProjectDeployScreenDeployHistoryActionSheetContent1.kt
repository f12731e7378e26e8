/*
 * Builds the action sheet body for one deploy history record. A padded header briefly describes
 * the record, followed by action rows. The rollback row appears only when the record allows
 * rollback, while the view row always appears. The callbacks take no arguments, so the caller must
 * bind them to this record.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.coding.CodingDeployRecord
import com.elroren.ui.theme.CozeTokens

internal class CodingProjectDeployScreenDeployHistoryActionSheetContent1(
    private val history: CodingDeployRecord,
    private val onRollback: () -> Unit,
    private val onView: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(
                    start = CozeTokens.Spacing.s5,
                    top = CozeTokens.Spacing.s5,
                    end = CozeTokens.Spacing.s5,
                    bottom = CozeTokens.Spacing.s4,
                )
            ) {
                DeployBrief(history)
            }
            // A divider comes before each row. When rollback is hidden, only one divider separates
            // the header from the view row.
            if (history.canRollback) {
                DeployActionSheetDivider()
                DeployHistoryActionRow(title = "回滚", onClick = onRollback)
            }
            DeployActionSheetDivider()
            DeployHistoryActionRow(title = "查看", onClick = onView)
        }
    }
}
