package com.elroren

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Button
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.elroren.app.AppBootstrap
import com.elroren.app.androidPrivacyStartupReadiness
import com.elroren.app.retryAndroidPrivacyStartup
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The entry screen: shows the launch artwork while the privacy-gated startup prepares, then hands
 * its intent (links, shares, their extras) on to MainActivity, which also asks for consent. A
 * failed startup offers a retry.
 */
open class EntryActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppBootstrap.initialize(this)
        // Hands on as soon as readiness allows, at once when it already does: the screen need not draw first.
        lifecycleScope.launch {
            androidPrivacyStartupReadiness().first {
                androidEntryStartupAction(it) in setOf(AndroidEntryStartupAction.Launch, AndroidEntryStartupAction.ShowConsent)
            }
            openMain()
        }
        setContent {
            val readiness by androidPrivacyStartupReadiness().collectAsState()
            when (androidEntryStartupAction(readiness)) {
                AndroidEntryStartupAction.Wait -> `ComposableSingletons$EntryActivityKt`.launchSurface()
                AndroidEntryStartupAction.Launch,
                AndroidEntryStartupAction.ShowConsent -> Unit
                AndroidEntryStartupAction.ShowFailure -> Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Button(
                        onClick = { retryAndroidPrivacyStartup(this@EntryActivity) },
                        content = `ComposableSingletons$EntryActivityKt`.retryLabel,
                    )
                    Button(onClick = ::openMain, content = `ComposableSingletons$EntryActivityKt`.backHomeLabel)
                }
            }
        }
    }

    private fun openMain() {
        startActivity(Intent(intent).setClass(this, MainActivity::class.java))
        finish()
    }
}
