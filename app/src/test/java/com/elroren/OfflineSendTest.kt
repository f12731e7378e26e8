/*
 * Opens a conversation through a shared text, makes Robolectric's connectivity report its active
 * network as not validated, then taps 发送 and waits up to assertShows' twenty seconds for
 * CLAW_NETWORK_UNAVAILABLE_MESSAGE.
 */
package com.elroren

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.elroren.inputarea.CLAW_NETWORK_UNAVAILABLE_MESSAGE
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The chat's send checks the device's network: with no validated network it says so and sends nothing. */
@RunWith(RobolectricTestRunner::class)
class OfflineSendTest {
    @Test
    fun aSendWithoutANetworkSaysTheNetworkFailed() {
        withSharedTextConversation("明天的会议纪要") { screen ->
            val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
            val network = connectivity.activeNetwork!!
            val capabilities = connectivity.getNetworkCapabilities(network)!!
            shadowOf(capabilities).removeCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            // The edited capabilities are set back for the same network the app finds as active,
            // so its check at send reads them without VALIDATED.
            shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
            screen.tap("发送")
            screen.assertShows(CLAW_NETWORK_UNAVAILABLE_MESSAGE)
        }
    }
}
