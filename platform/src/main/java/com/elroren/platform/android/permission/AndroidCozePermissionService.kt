/*
 * Maps each runtime permission to a list of Android permissions, checks whether they are held, and
 * asks a requester bridge for the missing ones. status and request both build an
 * AndroidPermissionSpec first. A spec counts as granted when every permission in at least one of
 * its grant alternatives is held. When a prompt leaves the permission ungranted, request uses the
 * rationale flags to choose between Denied and PermanentlyDenied. openSettings sends the user to
 * the app's system details page.
 */
package com.elroren.platform.android.permission

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.elroren.platform.android.androidRuntimeError
import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.permission.CozePermission
import com.elroren.runtime.permission.CozePermissionService
import com.elroren.runtime.permission.CozePermissionStatus
import java.util.concurrent.CancellationException

/**
 * Android implementation of [CozePermissionService].
 */
class AndroidCozePermissionService(
    context: Context,
    private val requester: AndroidCozePermissionRequester? = null,
) : CozePermissionService {
    /**
     * The application context is used for both permission checks and starting the settings
     * activity.
     */
    private val appContext = context.applicationContext

    /**
     * Reads the current state without prompting, so it returns only Granted or Denied and never
     * PermanentlyDenied.
     */
    override suspend fun status(permission: CozePermission): CozePermissionStatus =
        androidPermissionSpec(permission).let { spec ->
            when {
                // An empty list means the platform needs no runtime grant, as for ClipboardRead,
                // PhotosWrite, or Notifications below TIRAMISU.
                spec.permissions.isEmpty() -> CozePermissionStatus.Granted
                spec.isGranted() -> CozePermissionStatus.Granted
                else -> CozePermissionStatus.Denied
            }
        }

    override suspend fun request(permission: CozePermission): CozePermissionStatus {
        try {
            val spec = androidPermissionSpec(permission)
            // These early returns come before the requester check, so a missing bridge causes an
            // error only when a prompt is actually needed.
            if (spec.permissions.isEmpty()) return CozePermissionStatus.Granted
            if (spec.isGranted()) return CozePermissionStatus.Granted
            val bridge = requester
                ?: throw androidRuntimeError(
                    "android_permission_requester_unavailable",
                    "Android permission requester is unavailable",
                    RuntimeErrorCategory.Unavailable,
                )
            // Asks for the whole permission list of the spec, so every alternative can be granted
            // in one prompt.
            val result = bridge.request(spec.permissions)
            return when {
                // The prompt's answers are combined with live self-checks. For example, with
                // Location, fine denied and coarse granted still satisfies the coarse-only
                // alternative, so the result is Granted.
                spec.isGranted(result.granted) -> CozePermissionStatus.Granted
                // If the system would still show a rationale for any requested permission, the
                // user can be asked again. If no permission has a true flag, including when the
                // map is empty, the result is PermanentlyDenied.
                spec.permissions.any { permission -> result.shouldShowRationale[permission] == true } ->
                    CozePermissionStatus.Denied

                else -> CozePermissionStatus.PermanentlyDenied
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown unchanged so that coroutine cancellation keeps propagating.
            throw e
        } catch (e: CozeRuntimeException) {
            // Runtime errors, such as the unavailable-requester error above, pass through without
            // being wrapped a second time.
            throw e
        } catch (e: Throwable) {
            // Any other failure, including one thrown by the bridge, becomes a Platform-category
            // runtime error that keeps the original cause.
            throw androidRuntimeError(
                "android_permission_request_failed",
                "Android permission request failed",
                RuntimeErrorCategory.Platform,
                e,
            )
        }
    }

    override suspend fun openSettings(permission: CozePermission) {
        try {
            // The same app details screen opens whatever the permission is. NEW_TASK is needed
            // because the activity is started from the application context, not an Activity.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", appContext.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            appContext.startActivity(intent)
        } catch (e: CancellationException) {
            throw e
        } catch (e: CozeRuntimeException) {
            throw e
        } catch (e: Throwable) {
            throw androidRuntimeError(
                "android_permission_settings_failed",
                "Android permission settings failed",
                RuntimeErrorCategory.Platform,
                e,
            )
        }
    }

    private fun androidPermissionSpec(permission: CozePermission): AndroidPermissionSpec =
        when (permission) {
            CozePermission.Camera -> AndroidPermissionSpec(listOf(Manifest.permission.CAMERA))
            CozePermission.Microphone -> AndroidPermissionSpec(listOf(Manifest.permission.RECORD_AUDIO))
            CozePermission.PhotosRead -> photoReadPermissionSpec()
            CozePermission.PhotosWrite -> AndroidPermissionSpec(photoWritePermissions())
            CozePermission.MediaRead -> mediaReadPermissionSpec()
            CozePermission.Notifications -> AndroidPermissionSpec(notificationPermissions())
            // Either fine or coarse location alone satisfies the spec, but both are requested
            // together.
            CozePermission.Location -> AndroidPermissionSpec(
                permissions = listOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ),
                grantAlternatives = listOf(
                    listOf(Manifest.permission.ACCESS_FINE_LOCATION),
                    listOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                ),
            )
            CozePermission.ClipboardRead -> AndroidPermissionSpec(emptyList())
        }

    private fun photoReadPermissionSpec(): AndroidPermissionSpec =
        when {
            // On UPSIDE_DOWN_CAKE and later, partial access to user-selected media counts as
            // granted, as does full image access.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                AndroidPermissionSpec(
                    permissions = listOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                    ),
                    grantAlternatives = listOf(
                        listOf(Manifest.permission.READ_MEDIA_IMAGES),
                        listOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED),
                    ),
                )

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                AndroidPermissionSpec(listOf(Manifest.permission.READ_MEDIA_IMAGES))

            else -> AndroidPermissionSpec(listOf(Manifest.permission.READ_EXTERNAL_STORAGE))
        }

    private fun mediaReadPermissionSpec(): AndroidPermissionSpec =
        when {
            // Full access here needs images and video together. Otherwise, user-selected partial
            // access alone is enough.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ->
                AndroidPermissionSpec(
                    permissions = listOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                    ),
                    grantAlternatives = listOf(
                        listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO),
                        listOf(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED),
                    ),
                )

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
                AndroidPermissionSpec(
                    listOf(
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO,
                    ),
                )

            else -> AndroidPermissionSpec(listOf(Manifest.permission.READ_EXTERNAL_STORAGE))
        }

    /**
     * Always empty, so PhotosWrite is reported as Granted without any check or prompt.
     */
    private fun photoWritePermissions(): List<String> = emptyList()

    private fun notificationPermissions(): List<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            emptyList()
        }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * An inner class, so the single-string isGranted call inside resolves to the outer method that
     * checks appContext. By default there is one alternative that requires all listed permissions.
     */
    inner class AndroidPermissionSpec(
        val permissions: List<String>,
        private val grantAlternatives: List<List<String>> = listOf(permissions),
    ) {
        // Granted when every permission of at least one alternative is granted.
        fun isGranted(requestResult: Map<String, Boolean> = emptyMap()): Boolean =
            grantAlternatives.any { alternative ->
                alternative.all { permission ->
                    requestResult[permission] == true || isGranted(permission)
                }
            }
    }
}
