/*
 * Plays a predefined vibration for each haptic type on the device's default vibrator, and quietly
 * does nothing when the device has no vibrator.
 */
package com.elroren.platform.android.haptic

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.elroren.runtime.haptic.CozeHapticService
import com.elroren.runtime.haptic.CozeHapticType

public class AndroidCozeHapticService(context: Context) : CozeHapticService {
    /**
     * Android 12 and later reach the vibrator through VibratorManager; older releases use the
     * deprecated service lookup.
     */
    private val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        context.getSystemService(VibratorManager::class.java)?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    override fun perform(type: CozeHapticType) {
        val currentVibrator = vibrator?.takeIf { it.hasVibrator() } ?: return
        // Any exception thrown by vibrate is caught and ignored.
        runCatching {
            currentVibrator.vibrate(VibrationEffect.createPredefined(type.predefinedEffect()))
        }
    }
}
