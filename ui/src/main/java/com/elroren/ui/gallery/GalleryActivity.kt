/*
 * Hosts the gallery screens in an activity. The launching intent supplies the starting route and
 * an optional chat state id. One navigation state object drives both the screens shown and how
 * back presses behave.
 */
package com.elroren.ui.gallery

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class GalleryActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // With no route extra, the gallery opens on its home route, which is the same string
            // the back handler checks against.
            val route = intent.getStringExtra(EXTRA_ROUTE) ?: "gallery_home"
            val navigationState = rememberGalleryNavigationState(route)
            // Back on the home screen closes the activity; elsewhere it returns home.
            BackHandler {
                if (navigationState.selectedComponent == "gallery_home") {
                    finish()
                } else {
                    navigationState.backToHome()
                }
            }
            GalleryNavigation(
                state = navigationState,
                initialChatStateId = intent.getStringExtra(EXTRA_CHAT_STATE_ID),
                onExit = ::finish,
            )
        }
    }

    companion object {
        const val EXTRA_ROUTE = "com.elroren.ui.gallery.ROUTE"
        const val EXTRA_CHAT_STATE_ID = "com.elroren.ui.gallery.CHAT_STATE_ID"
    }
}
