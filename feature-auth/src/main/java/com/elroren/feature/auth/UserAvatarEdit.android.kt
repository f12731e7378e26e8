/*
 * Lets the user pick an avatar image through a headless fragment attached to the hosting activity,
 * after a photo-read permission check, then reads and validates the chosen content on a blocking
 * dispatcher. The composable finds the activity, reuses or creates the tagged fragment, wires its
 * callbacks in a DisposableEffect and returns actions whose requestImage asks for permission and
 * then opens the picker. A picked URI becomes a candidate holding the bytes, a file name and a
 * MIME type. Failures go to handleUserAvatarPickerFailure, while coroutine cancellation is
 * rethrown. Callbacks are read through updated state, so lambdas from later recompositions are
 * used without re-registering them.
 */
package com.elroren.feature.auth

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

import com.elroren.ui.components.avatar.AvatarTechnicalReporter
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester

import java.util.concurrent.CancellationException

import kotlin.io.readBytes
import kotlin.io.use

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
public fun rememberUserAvatarImagePicker(
    onImagePicked: (UserAvatarImageCandidate) -> Unit,
    onCancelled: () -> Unit,
    onError: (String) -> Unit,
    technicalReporter: AvatarTechnicalReporter,
): UserAvatarPickerActions {
    val context = LocalContext.current
    val activity = context.findUserAvatarActivity()
    val permissionRequester = LocalCozePermissionRequester.current
    val blockingDispatcher = LocalCozeBlockingDispatcher.current
    val currentOnImagePicked = rememberUpdatedState(onImagePicked)
    val currentOnCancelled = rememberUpdatedState(onCancelled)
    val currentOnError = rememberUpdatedState(onError)
    val currentTechnicalReporter = rememberUpdatedState(technicalReporter)
    val scope = rememberCoroutineScope()
    // Looking up the tag first reuses a fragment already added to the activity instead of creating
    // a second one. The result is recomputed only when the activity changes.
    val fragment = remember(activity) {
        activity?.fragmentManager
            ?.findFragmentByTag(USER_AVATAR_PICKER_FRAGMENT_TAG) as? UserAvatarPickerFragment
            ?: UserAvatarPickerFragment()
    }

    DisposableEffect(activity, fragment) {
        // Adding only when not yet added avoids a duplicate fragment under the same tag.
        if (activity != null && !fragment.isAdded) {
            activity.attachUserAvatarPickerFragment(fragment)
        }
        fragment.setOnImagePicked { uri ->
            scope.launch {
                try {
                    currentOnImagePicked.value(
                        withContext(blockingDispatcher) {
                            context.readUserAvatarCandidate(uri)
                        },
                    )
                } catch (cause: CancellationException) {
                    // Rethrowing cancellation keeps leaving composition from being reported as a
                    // picker failure.
                    throw cause
                } catch (throwable: Throwable) {
                    handleUserAvatarPickerFailure(
                        error = throwable,
                        technicalReporter = currentTechnicalReporter.value,
                        onError = currentOnError.value,
                    )
                }
            }
        }
        fragment.setOnCancelled {
            currentOnCancelled.value()
        }
        fragment.setOnError { throwable ->
            handleUserAvatarPickerFailure(
                error = throwable,
                technicalReporter = currentTechnicalReporter.value,
                onError = currentOnError.value,
            )
        }
        // Empty callbacks on dispose mean a result arriving after the composable is gone is
        // dropped, rather than reaching stale lambdas or a cancelled scope.
        onDispose {
            fragment.setOnImagePicked { }
            fragment.setOnCancelled { }
            fragment.setOnError { }
        }
    }

    // isAvailable is false when no activity was found in the context chain.
    return remember(fragment, permissionRequester, scope, activity) {
        UserAvatarPickerActions(
            isAvailable = activity != null,
            requestImage = {
                scope.launch {
                    try {
                        val permissionResult = permissionRequester.checkAndRequest(
                            CozePermissionUsage.ReadPhotos,
                        )
                        // A denied permission ends here with no call to onCancelled or onError.
                        if (permissionResult.granted) {
                            fragment.openPicker()
                        }
                    } catch (cause: CancellationException) {
                        throw cause
                    } catch (throwable: Throwable) {
                        handleUserAvatarPickerFailure(
                            error = throwable,
                            technicalReporter = currentTechnicalReporter.value,
                            onError = currentOnError.value,
                        )
                    }
                }
            },
        )
    }
}

private fun Activity.attachUserAvatarPickerFragment(fragment: UserAvatarPickerFragment) {
    fragmentManager
        .beginTransaction()
        .add(fragment, USER_AVATAR_PICKER_FRAGMENT_TAG)
        .commitAllowingStateLoss()
    // Executing pending transactions makes the add take effect immediately rather than on a later
    // main-thread pass. commitAllowingStateLoss lets the commit go through even after state has
    // been saved.
    fragmentManager.executePendingTransactions()
}

private fun Context.findUserAvatarActivity(): Activity? {
    var current: Context = this
    // Walks baseContext links because LocalContext may wrap the activity. Reaching a context that
    // is not a wrapper ends the search with null.
    while (current is ContextWrapper) {
        if (current is Activity) {
            return current
        }
        current = current.baseContext
    }
    return null
}

private const val USER_AVATAR_PICKER_FRAGMENT_TAG = "CozeUserAvatarPicker"

private fun Context.readUserAvatarCandidate(uri: Uri): UserAvatarImageCandidate {
    // The whole stream is read into memory. A null stream or zero bytes throws, and the caller's
    // catch routes that to failure handling.
    val bytes = contentResolver.openInputStream(uri)?.use { input ->
        input.readBytes()
    } ?: error("头像图片读取失败")
    require(bytes.isNotEmpty()) { "头像图片为空" }

    // Decoding only proves the bytes form an image. The bitmap is recycled at once, and the raw
    // bytes are what get returned.
    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        ?: error("请选择有效的图片")
    bitmap.recycle()

    val fileName = uri.lastPathSegment
        ?.substringAfterLast('/')
        ?.takeIf(String::isNotBlank)
        ?: "avatar"
    val contentType = contentResolver.getType(uri)
        ?.takeIf(String::isNotBlank)
        ?: "image/*"

    return UserAvatarImageCandidate(
        fileName = fileName,
        mimeType = contentType,
        content = bytes,
    )
}
