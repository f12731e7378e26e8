package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.elroren.ui.architecture.FeatureStoreOwner

// Decompiled dispose effects of SettingsAccountScreens.kt: nothing calls them and they unregister stores from a
// multi-store FeatureStoreOwner that the tree does not hold (its owner holds one store), so they stay out of the build.

/**
 * When this effect leaves composition, the BindPhoneStore registered on owner is removed.
 */
private fun DisposableEffectScope.bindPhoneScreenEffect(
    owner: FeatureStoreOwner,
): DisposableEffectResult = onDispose {
    owner.unregisterStore(BindPhoneStore::class.java)
}

/**
 * When this effect leaves composition, the AccountUnregisterStore registered on owner is removed.
 */
private fun DisposableEffectScope.unregisterScreenEffect(
    owner: FeatureStoreOwner,
): DisposableEffectResult = onDispose {
    owner.unregisterStore(AccountUnregisterStore::class.java)
}

/**
 * When this effect leaves composition, the AccountUnregisterEntryActionStore registered on owner
 * is removed.
 */
private fun DisposableEffectScope.rememberAccountUnregisterEntryActionEffect(
    owner: FeatureStoreOwner,
): DisposableEffectResult = onDispose {
    owner.unregisterStore(AccountUnregisterEntryActionStore::class.java)
}
