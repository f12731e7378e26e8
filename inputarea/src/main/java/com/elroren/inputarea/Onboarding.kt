/*
 * Composable that puts an onboarding model into InputAreaContainer and hands the created model to
 * onModel through onInit; input is off when readOnly or options.disabled is true.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier

@Composable
fun OnboardingInputArea(
    options: OnboardingInputAreaOptions,
    modifier: Modifier = Modifier,
    readOnly: Boolean = false,
    onModel: (OnboardingInputAreaModel) -> Unit = {},
) {
    // The factory lambda reads this delegate, so it sees the options from the latest composition,
    // not those captured when it was first created.
    val currentOptions by rememberUpdatedState(options)

    // The cast in onInit relies on the container passing back the model this factory built.
    InputAreaContainer(
        modelFactory = {
            OnboardingInputAreaModel(options = currentOptions)
        },
        modifier = modifier,
        onInit = { model ->
            onModel(model as OnboardingInputAreaModel)
        },
        enabled = !(readOnly || options.disabled),
        autoFocus = false,
    )
}
