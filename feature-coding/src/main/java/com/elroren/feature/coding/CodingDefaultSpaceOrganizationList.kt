/*
 * Draws the organization rows inside a settings column from the screen state. For each
 * organization it looks up that organization's space record by id and renders a clickable row.
 * Clicking the row dispatches OrganizationSelected with that id.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

private class CodingDefaultSpaceOrganizationList(
    private val state: State<CodingDefaultSpaceUiState>,
    private val store: CodingDefaultSpaceStore,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Composable
    override operator fun invoke(settingsList: ColumnScope, composer: Composer, params: Int) {
        if (!composer.shouldExecute(params and 0x11 != 0x10, params and 0x1)) {
            composer.skipToGroupEnd()
            return
        }
        state.value.organizations.forEach { organization ->
            val record = state.value.records[organization.organizationId]
            OrganizationSpaceRow(
                organization = organization,
                record = record,
                onClick = { store.dispatch(CodingDefaultSpaceIntent.OrganizationSelected(organization.organizationId)) },
                composer = composer,
                changed = 0x0,
            )
        }
    }
}
