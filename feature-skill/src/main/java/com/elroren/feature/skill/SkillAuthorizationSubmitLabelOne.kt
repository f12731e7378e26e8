/*
 * Wraps the submit button text as a composable lambda reading the shared submitting flag, showing
 * the saving label during a save, otherwise confirm.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.UiComposable
import com.elroren.ui.components.button.CozeButtonText

private class SkillAuthorizationSubmitLabelOne(

    private val submitting: MutableState<Boolean>,

) : @Composable () -> Unit {

    @Composable
    @UiComposable
    override fun invoke() {

        // Reading the state inside invoke makes the label recompose whenever submitting flips.
        CozeButtonText(
            text = if (submitting.value) "保存中" else "确认"
        )

    }

}
