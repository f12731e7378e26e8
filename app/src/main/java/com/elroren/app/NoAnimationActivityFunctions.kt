/*
 * Activity extensions that start or finish screens with transitions turned off, by adding the
 * no-animation intent flag and overriding the transitions with zero resources.
 */
@file:JvmName("NoAnimationActivityHandoffKt")

package com.elroren.app

import android.app.Activity
import android.content.Intent
import android.os.Build

internal fun Activity.handoffWithoutAnimation(intent: Intent) {
    // Starts the flagged intent, then finishes this activity, and suppresses transitions after
    // each step.
    NoAnimationActivityHandoff(
        prepareTarget = { target ->
            @Suppress("DEPRECATION")
            target.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        },
        startTarget = ::startActivity,
        suppressTransitions = { suppressActivityTransitions() },
        finish = ::finish,
    ).launch(intent)
}

internal fun Activity.startActivityWithoutAnimation(intent: Intent) {
    @Suppress("DEPRECATION")
    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
    suppressActivityTransitions()
}

internal fun Activity.finishWithoutAnimation() {
    // Suppression follows finish, as it does startActivity above, so the override applies to the
    // transition just requested.
    finish()
    suppressActivityTransitions()
}

@Suppress("DEPRECATION")
private fun Activity.suppressActivityTransitions() {
    // From API 34 both open and close transitions are overridden per activity; older versions fall
    // back to the deprecated overridePendingTransition.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
        overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
    } else {
        overridePendingTransition(0, 0)
    }
}
