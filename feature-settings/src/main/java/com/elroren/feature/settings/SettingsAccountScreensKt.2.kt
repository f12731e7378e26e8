package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.unit.dp

import com.elroren.domain.auth.AuthRepository
import com.elroren.ui.architecture.FeatureStoreOwner

@Composable
fun AccountSecurityContent(
    unregisterChecking: Boolean,
    onOpenUnregister: () -> Unit
) {
    SettingsPageColumn(verticalSpacing = 20.dp) {
        SettingsList {
            AccountSecurityContentItems(
                unregisterChecking = unregisterChecking,
                onOpenUnregister = onOpenUnregister
            )
        }
    }
}

@Composable
fun rememberAccountUnregisterEntryAction(
    authRepository: AuthRepository,
    onOpenUnregister: () -> Unit,
    onShowMessage: (String) -> Unit
): AccountUnregisterEntryAction {
    val scope = rememberCoroutineScope()
    // A new repository or scope builds a new store; the old owner is then disposed.
    val owner = remember(authRepository, scope) {
        FeatureStoreOwner(AccountUnregisterEntryStore(scope, authRepository))
    }
    // Releases the store once this composable leaves the composition.
    DisposableEffect(owner) {
        onDispose { owner.dispose() }
    }
    val store = owner.store
    val uiState by store.state.collectAsState()
    // The effect below outlives recompositions, so it reads callbacks through these holders and
    // calls the latest ones without restarting collection.
    val currentOpenUnregister by rememberUpdatedState(onOpenUnregister)
    val currentShowMessage by rememberUpdatedState(onShowMessage)
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                AccountUnregisterEntryEffect.OpenUnregister -> currentOpenUnregister()
                is AccountUnregisterEntryEffect.ShowMessage -> currentShowMessage(effect.message)
            }
        }
    }
    // Keyed on store so callers get a stable lambda across recompositions.
    val openUnregister = remember(store) {
        { store.dispatch(AccountUnregisterEntryIntent.OpenUnregister) }
    }
    return AccountUnregisterEntryAction(uiState.checking, openUnregister)
}

/**
 * Any failure maps to Failure, dropping the error.
 */
fun resolveDataExperienceLoadState(
    result: Result<Boolean>
): DataExperienceLoadState = result.fold(
    onSuccess = DataExperienceLoadState::Content,
    onFailure = { DataExperienceLoadState.Failure }
)

fun resolveDataExperienceUpdateResult(
    previous: Boolean,
    requested: Boolean,
    result: Result<Boolean>
): DataExperienceUpdateResult = if (result.isSuccess) {
    DataExperienceUpdateResult(DataExperienceLoadState.Content(requested))
} else {
    DataExperienceUpdateResult(
        DataExperienceLoadState.Content(previous),
        "设置更新失败，请重试"
    )
}
