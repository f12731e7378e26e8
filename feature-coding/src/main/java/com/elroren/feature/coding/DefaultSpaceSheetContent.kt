/*
 * Builds the scrollable body of the default-space picker for one record. It shows a first option
 * meaning no default space, then one option per space. Each option is marked selected when it
 * matches the record's defaultSpaceId and reports its choice through onSelect.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.enterprise.CodingDefaultSpaceRecord
import kotlin.text.isBlank

private class DefaultSpaceSheetContent(
    private val record: CodingDefaultSpaceRecord,
    private val onSelect: (String) -> Unit,
) : Function2<Composer, Int, Unit> {
    @Composable
    override operator fun invoke(composer: Composer, params: Int) {
        // Skips recomposing the body when the low change flags show no change and the composer
        // allows skipping.
        if (!composer.shouldExecute(params and 0x3 != 0x2, params and 0x1)) {
            composer.skipToGroupEnd()
            return
        }
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Selected when defaultSpaceId is blank, so both an empty and a whitespace-only id
            // show this option as chosen; clicking it reports an empty id.
            DefaultSpaceOption(
                name = "不设置默认空间",
                iconUrl = "",
                selected = record.defaultSpaceId.isBlank(),
                onClick = { onSelect("") },
                composer = composer,
                changed = 0x36,
            )
            // Ids are compared exactly: with defaultSpaceId "s1", only the space whose id is "s1"
            // is marked.
            record.spaces.forEach { space ->
                DefaultSpaceOption(
                    name = space.name,
                    iconUrl = space.iconUrl,
                    selected = space.id == record.defaultSpaceId,
                    onClick = { onSelect(space.id) },
                    composer = composer,
                    changed = 0x0,
                )
            }
        }
    }
}
