/*
 * Supplies the loading splash view for an app update loader. It inflates a layout and shows a
 * progress bar with percentage text and status messages. It also draws the app name and image from
 * each configuration it receives. createSplashScreenView must run first, because it stores the
 * binding that every other method reads through safe calls; until then, progress and status
 * updates change nothing on screen. show and hide reuse updateProgress to report 0% and 100%, and
 * a configuration with a new legacy ID sends an analytics event with the project slug and app
 * name.
 */
package com.elroren.space.pai.loading

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bytedance.applog.AppLog
import host.exp.exponent.ExpoUpdatesAppLoader
import host.exp.exponent.experience.splashscreen.ManagedAppSplashScreenConfiguration
import host.exp.exponent.experience.splashscreen.legacy.LoadingSplashScreenViewProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import image.ImageLoader2
import res.PaiStrings
import databinding.SplashBinding

class PaiAppSplashScreenViewProvider : LoadingSplashScreenViewProvider {
    /**
     * Last configuration applied, kept so the next update can tell whether the name, image or
     * legacy ID changed.
     */
    private var configuration: ManagedAppSplashScreenConfiguration? = null
    private var binding: SplashBinding? = null

    override fun createSplashScreenView(context: Context): View {
        val inflater = LayoutInflater.from(context)
        val currentBinding = SplashBinding.inflate(inflater)
        binding = currentBinding
        // Pads the root so the splash content clears the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(currentBinding.root) { container, insets ->
            applySystemBarInsets(context, container, insets)
        }
        return currentBinding.root
    }

    override fun hide() {
        // Reports 100 of 100, so the bar fills and the text reads 100%.
        updateProgress(null, 100, 100)
    }

    override fun setLoadingProgressStatus(status: ExpoUpdatesAppLoader.AppLoaderStatus) {
        Log.d("PaiAppSplashScreenView", "setLoadingProgressStatus() called with: status = $status")
        // Because when is used as a value here, every loader status needs its own branch; the text
        // is null while no view has been created.
        val text = when (status) {
            ExpoUpdatesAppLoader.AppLoaderStatus.CHECKING_FOR_UPDATE ->
                binding?.root?.context?.getString(PaiStrings.checkingForUpdate)
            ExpoUpdatesAppLoader.AppLoaderStatus.DOWNLOADING_NEW_UPDATE ->
                binding?.root?.context?.getString(PaiStrings.downloadingNewUpdate)
        }

        binding?.progressTextView?.text = text
    }

    override fun show() {
        updateProgress(null, 0, 100)
    }

    override fun showMessage(message: String) {
        Log.d("PaiAppSplashScreenView", "showMessage() called with: message = $message")
    }

    override fun updateProgress(status: String?, done: Int?, total: Int?) {
        Log.d(
            "PaiAppSplashScreenView",
            "updateProgress() called with: status = $status, done = $done, total = $total"
        )
        // A fresh main-thread scope is launched on each call, so the views are only touched on the
        // UI thread even when the loader calls from elsewhere.
        CoroutineScope(Dispatchers.Main).launch {
            binding?.progressBar?.progress = done ?: 0
            binding?.progressBar?.max = total ?: 0
            // Integer percent: done 30 of total 120 gives 30 * 100 / 120 = 25, while a null or
            // zero total gives 0 instead of dividing by zero.
            val progress = if (done != null && total != null && total > 0) {
                done * 100 / total
            } else {
                0
            }
            // A literal % is appended after the formatted string.
            val text = "${binding?.root?.context?.getString(PaiStrings.progressPercent, progress)}%"
            binding?.progressTextView?.text = text
        }
    }

    override fun updateSplashScreenView(configuration: ManagedAppSplashScreenConfiguration) {
        val lastConfiguration = this.configuration
        this.configuration = configuration
        applyConfiguration(configuration, lastConfiguration)
        // On the first call the previous ID is null, so the event fires unless the new manifest
        // also lacks a legacy ID.
        val previousLegacyID = lastConfiguration?.manifest?.legacyID
        val currentLegacyID = configuration.manifest?.legacyID
        if (previousLegacyID != currentLegacyID) {
            // Reads extra.expoClient.slug from the raw manifest JSON; a missing level anywhere
            // yields an empty string.
            val id = configuration.manifest
                ?.rawJson
                ?.optJSONObject("extra")
                ?.optJSONObject("expoClient")
                ?.optString("slug") ?: ""
            val props = JSONObject()
                .put("project_id", id)
                .put("project_name", configuration.appName ?: "")
                .put("platform", "android")
            AppLog.onEventV3("preview_click", props)
        }
    }

    private fun applyConfiguration(
        configuration: ManagedAppSplashScreenConfiguration,
        previousConfiguration: ManagedAppSplashScreenConfiguration?
    ) {
        // Name and image are redrawn only for the first configuration or when the name or image
        // URL changed, so repeated updates don't reload the image.
        if (previousConfiguration == null ||
            configuration.appName != previousConfiguration.appName ||
            !configuration.imageUrl.equals(previousConfiguration.imageUrl)
        ) {
            binding?.appNameView?.let { appNameView ->
                appNameView.text = configuration.appName ?: ""
            }
            configuration.imageUrl?.let { url ->
                binding?.imageView?.let { imageView ->
                    ImageLoader2.loadImage(imageView, url)
                }
            }
        }
        // Attached on every update, outside the change check, so the close button works from the
        // first configuration on.
        binding?.closeButton?.setOnClickListener { finishHostActivity(it) }
    }

    private fun finishHostActivity(view: View) {
        val currentContext = view.context
        // Safe cast: if the view's context is not itself an Activity, nothing is finished.
        val currentActivity = currentContext as? Activity
        currentActivity?.finish()
    }

    private fun applySystemBarInsets(
        context: Context,
        container: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // A zero top inset falls back to the platform status_bar_height dimension so the content
        // still sits below the status bar.
        if (systemBars.top == 0) {
            val statusBarHeight = context.resources.getDimensionPixelSize(
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            )
            container.setPadding(0, statusBarHeight, 0, systemBars.bottom)
        } else {
            container.setPadding(0, systemBars.top, 0, systemBars.bottom)
        }
        // Returning CONSUMED keeps child views from applying these insets a second time.
        return WindowInsetsCompat.CONSUMED
    }

    companion object
}
