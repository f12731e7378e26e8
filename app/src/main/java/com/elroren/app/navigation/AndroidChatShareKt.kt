/*
 * Connects chat sharing to Android. It builds the share contracts that the chat feature uses,
 * launches the system share chooser, and turns the launch outcome into a ChatSystemShareResult.
 */
package com.elroren.app.navigation

import android.content.Context
import android.content.Intent

import com.elroren.feature.chat.ChatShareContract
import com.elroren.feature.chat.ChatSystemShareResult

internal fun androidChatShareBindings(onShareMessage: suspend (String) -> ChatSystemShareResult): AndroidChatShareBindings {
    val contract =
        ChatShareContract(
            shareQuery = "",
            onShareMessage = onShareMessage,
        )
    // The same contract object fills all three slots, so conversation, project and video sharing
    // all call the same onShareMessage.
    return AndroidChatShareBindings(
        conversation = contract,
        project = contract,
        video = contract,
    )
}

internal fun launchAndroidChatShare(
    context: Context,
    text: String,
): ChatSystemShareResult =
    androidChatSystemShareResult(
        runCatching {
            // runCatching catches any exception from building or starting the chooser, and it is
            // reported as Failed instead of being thrown.
            val intent =
                Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text)
            val chooser = Intent.createChooser(intent, "分享对话")
            context.startActivity(chooser)
        },
    )

/**
 * A successful launch maps to Cancelled. A failure maps to Failed with its exception, or to an
 * IllegalStateException when the Result holds none.
 */
internal fun androidChatSystemShareResult(launchResult: Result<Any?>): ChatSystemShareResult =
    if (launchResult.isSuccess) {
        ChatSystemShareResult.Cancelled
    } else {
        ChatSystemShareResult.Failed(launchResult.exceptionOrNull() ?: IllegalStateException("System share failed"))
    }
