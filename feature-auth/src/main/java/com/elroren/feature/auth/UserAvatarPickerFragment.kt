/*
 * Starts the system content chooser for any image type and turns its result into one of three
 * callbacks. Set the callbacks before openPicker. Each defaults to a no-op, so an outcome that
 * arrives before its callback is set is dropped.
 */
package com.elroren.feature.auth

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.net.Uri

/**
 * A headless fragment that opens the system image picker and hands the picked image's Uri, a
 * cancellation or a failure to the callbacks set on it.
 */
@Suppress("DEPRECATION")
class UserAvatarPickerFragment : Fragment() {
    private var onImagePicked: (Uri) -> Unit = {}
    private var onCancelled: () -> Unit = {}
    private var onError: (Throwable) -> Unit = {}

    fun setOnImagePicked(callback: (Uri) -> Unit) {
        onImagePicked = callback
    }

    fun setOnCancelled(callback: () -> Unit) {
        onCancelled = callback
    }

    fun setOnError(callback: (Throwable) -> Unit) {
        onError = callback
    }

    fun openPicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
        try {
            // A launch failure, such as no matching activity, goes to onError instead of being
            // thrown.
            startActivityForResult(intent, REQUEST_PICK_IMAGE)
        } catch (error: Throwable) {
            onError(error)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_PICK_IMAGE) return
        val uri = data?.data
        // A result that is not OK, or an OK result without a Uri, counts as cancelled.
        if (resultCode == Activity.RESULT_OK && uri != null) onImagePicked(uri) else onCancelled()
    }

    private companion object {
        const val REQUEST_PICK_IMAGE = 7301
    }
}
