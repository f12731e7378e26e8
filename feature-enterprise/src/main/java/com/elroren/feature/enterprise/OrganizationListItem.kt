/*
 * Renders one row of a lazy organization list. An instance holds the list, repository, reporter,
 * scope, callbacks and shared state. Its composable invoke picks the entry at an index, pads it by
 * position, and passes a remembered OrganizationSelectAction to OrganizationRow as the click
 * handler. Reading joinedState here makes every row recompose when it changes.
 */
package com.elroren.feature.enterprise

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.OrganizationInfo
import kotlinx.coroutines.CoroutineScope

internal class OrganizationListItem(
    private val items: List<OrganizationInfo>,
    private val enterpriseRepository: EnterpriseRepository,
    private val technicalReporter: OrganizationTechnicalReporter,
    private val scope: CoroutineScope,
    private val onSelectOrganization: (OrganizationInfo) -> Unit,
    private val joinedState: MutableState<Boolean>,
    private val organizations: SnapshotStateList<OrganizationInfo>,
) {
    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or this throws.
        val organization = items[index]
        val isFirstInList = index == 0
        val isJoined = joinedState.value

        Box(
            modifier = Modifier
                .padding(top = if (isFirstInList) 17.dp else 8.dp),
        ) {
            // The action is rebuilt only when one of these keys changes; organizations is not a
            // key.
            val onClick = remember(organization, enterpriseRepository, technicalReporter, scope, onSelectOrganization) {
                OrganizationSelectAction(
                    org = organization,
                    enterpriseRepository = enterpriseRepository,
                    technicalReporter = technicalReporter,
                    scope = scope,
                    onSelectOrganization = onSelectOrganization,
                    organizations = organizations,
                )
            }
            // The shared joined flag is passed on as emptyState.
            OrganizationRow(
                organization = organization,
                emptyState = isJoined,
                onClick = onClick,
            )
        }
    }
}
