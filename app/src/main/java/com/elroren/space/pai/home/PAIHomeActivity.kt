/*
 * Runs the home screen that lists recently loaded apps, opens a tapped app or a scanned QR string
 * through UrlOpener, and toggles the two dev-menu triggers (shake and three-finger long press).
 * onCreate inflates the binding and sets up the toolbar, insets and scan button, then calls
 * bindDevMenuOptions. That method seeds both trigger buttons from the manager's flows, wires their
 * clicks and collects the recent-apps flow into showApps. Trigger clicks go through toggleOption,
 * which keeps at least one trigger selected, pushes the new state into the matching flow and
 * writes the selected keys to SettingsStore. AppsAdapter holds the shown list and forwards row
 * taps to onAppSelected.
 */
package com.elroren.space.pai.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.applog.AppLog
import com.bytedance.pai.dev.menu.IPaiDevMenu
import com.bytedance.pai.expo.api.IExpoController
import com.bytedance.pai.expo.api.bean.IManifestWrapper
import com.elroren.space.pai.scan.QRScanActivity
import common.SettingsStore
import common.ToastHelper
import common.loadImage
import core.DevMenuSettings
import core.PaiStrings
import core.UrlOpener
import databinding.ActivityPaiHomeBinding
import databinding.AppItemBinding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONObject
import org.koin.android.ext.android.getKoinScope

class PAIHomeActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "PAIHomeActivity"
    }

    private lateinit var binding: ActivityPaiHomeBinding

    /**
     * Both collaborators are resolved from the activity's Koin scope on first access, which
     * happens in bindDevMenuOptions during onCreate.
     */
    private val paiDevManager: IPaiDevMenu by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    private val expoController: IExpoController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    /**
     * Starts empty; showApps swaps in each list the recent-apps flow emits, and a row tap passes
     * that row's wrapper to onAppSelected.
     */
    private val appsAdapter = AppsAdapter(emptyList()) { wrapper ->
        onAppSelected(wrapper)
    }

    /**
     * Registered as a field initializer so the launcher exists before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val scanLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onScanResult(result)
        }

    /**
     * The click event is logged even when toggleOption refuses the change; the flow is written
     * only inside the accepted branch.
     */
    private fun onShakeClick(view: View) {
        // log
        AppLog.onEventV3(
            "set_click", JSONObject().put("component", "shake").put("platform", "android")
        )

        toggleOption(binding.btnShake, "SHAKE_PHONE") { isSelected ->
            paiDevManager.shakeDeviceStateChangeFlow.value = isSelected
        }
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onScanClick(view: View) {
        val intent = Intent(this, QRScanActivity::class.java)
        scanLauncher.launch(intent)
    }

    /**
     * A wrapper without an origin URL is only logged; when UrlOpener returns null the user sees
     * the load-failed toast.
     */
    private fun onAppSelected(wrapper: IManifestWrapper) {
        val originUrl = wrapper.getOriginUrl()
        if (originUrl == null) {
            Log.e(TAG, "getOriginUrl is null")
            return
        }
        val cozeUrl = UrlOpener.open(this, originUrl)
        if (cozeUrl == null) {
            ToastHelper.show(this, getString(PaiStrings.loadFailed))
        }
    }

    /**
     * Results other than RESULT_OK, and an OK result with no intent, end silently; an intent
     * lacking the "scanResult" extra shows the load-failed toast.
     */
    private fun onScanResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return
            val scanResult = data.getStringExtra("scanResult")
            if (scanResult == null) {
                ToastHelper.show(this, getString(PaiStrings.loadFailed))
                return
            }
            val cozeUrl = UrlOpener.open(this, scanResult)
            if (cozeUrl == null) {
                ToastHelper.show(this, getString(PaiStrings.loadFailed))
            }
        }
    }

    /**
     * An empty list hides the list and the clear button and shows the empty view; any non-empty
     * list does the reverse.
     */
    private fun showApps(apps: List<IManifestWrapper>) {
        appsAdapter.setApps(apps)
        if (apps.isEmpty()) {
            binding.rvRecentApps.isVisible = false
            binding.emptyView.isVisible = true
            binding.btnClearRecent.isVisible = false
        } else {
            binding.rvRecentApps.isVisible = true
            binding.emptyView.isVisible = false
            binding.btnClearRecent.isVisible = true
        }
    }

    /**
     * Button selection is seeded from the flows' current values before listeners are attached, so
     * the first toggle inverts the real state.
     */
    private fun bindDevMenuOptions() {
        paiDevManager.shakeDeviceStateChangeFlow.value.let {
            binding.btnShake.isSelected = it
        }
        paiDevManager.threeFingerLongPressStateChangeFlow.value.let {
            binding.btnThreeFinger.isSelected = it
        }

        binding.btnShake.setOnClickListener {
            onShakeClick(it)
        }

        binding.btnThreeFinger.setOnClickListener {
            onThreeFingerClick(it)
        }

        binding.btnClearRecent.setOnClickListener {
            onClearRecentClick(it)
        }

        // flowWithLifecycle stops collecting below STARTED and restarts the upstream collection
        // each time the activity is started again.
        expoController.getRecentlyLoadApps()
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
            .onEach { apps -> showApps(apps) } // 更新 UI
            .launchIn(lifecycleScope)
    }

    private fun onThreeFingerClick(view: View) {
        // log
        AppLog.onEventV3(
            "set_click", JSONObject().put("component", "press").put("platform", "android")
        )

        toggleOption(binding.btnThreeFinger, "THREE_FINGER_LONG_PRESS") { isSelected ->
            paiDevManager.threeFingerLongPressStateChangeFlow.value = isSelected
        }
    }

    /**
     * The UI is emptied right away instead of waiting for the flow to emit after the clear.
     */
    private fun onClearRecentClick(view: View) {
        ToastHelper.show(this, getString(PaiStrings.recentAppsCleared))
        expoController.clearRecentlyLoadApps()
        showApps(emptyList())
    }

    /**
     * Example: shake selected, three-finger not; clicking shake gives isSelect false, the check
     * for "SHAKE_PHONE" sees three-finger unselected and returns, so the button, the flow and the
     * stored options stay unchanged.
     */
    private fun toggleOption(
        button: View,
        optionKey: String,
        onStateChanged: (isSelect: Boolean) -> Unit
    ) {
        val isSelect = !button.isSelected

        // 不能将两者都关掉，固定选中一个。
        if (!isSelect) {
            // These keys must match the optionKey strings passed by onShakeClick and
            // onThreeFingerClick, or the guard never fires.
            if (optionKey == "SHAKE_PHONE" && !binding.btnThreeFinger.isSelected) return
            if (optionKey == "THREE_FINGER_LONG_PRESS" && !binding.btnShake.isSelected) return
        }

        button.isSelected = isSelect
        onStateChanged(isSelect)
        // The current options from DevMenuSettings are updated with this key and written back
        // whole under "pai_dev_menu_trigger_options".
        val selOpts = DevMenuSettings.triggerOptions()
        if (isSelect) {
            selOpts.add(optionKey)
        } else {
            selOpts.remove(optionKey)
        }

        SettingsStore.putStringArray("pai_dev_menu_trigger_options", selOpts.toTypedArray())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPaiHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        binding.toolbar.setNavigationOnClickListener {
            onBackClick(it)
        }

        // Root padding equals the system-bar insets, and the insets are returned unconsumed so
        // child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            insets.getInsets(WindowInsetsCompat.Type.systemBars()).let { systemBar ->
                // 避免内容延申到状态栏以下，被状态栏覆盖
                v.setPadding(
                    systemBar.left, systemBar.top, systemBar.right, systemBar.bottom
                )
            }
            insets
        }
        // 设置状态条字体为深色
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Dark status-bar icons are requested to suit a light background.
            isAppearanceLightStatusBars = true
        }

        binding.btnScan.setOnClickListener {
            onScanClick(it)
        }

        bindDevMenuOptions()

        binding.rvRecentApps.layoutManager = LinearLayoutManager(this)
        binding.rvRecentApps.adapter = appsAdapter
    }

    /**
     * Every setApps replaces the whole list and calls notifyDataSetChanged, so all rows rebind
     * without diffing.
     */
    private class AppsAdapter(private var apps: List<IManifestWrapper>,
        private val onItemClick: ((IManifestWrapper) -> Unit)) :
        RecyclerView.Adapter<AppsAdapter.AppViewHolder>() {

        class AppViewHolder(val binding: AppItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        fun setApps(apps: List<IManifestWrapper>) {
            this.apps = apps
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
            val binding = AppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AppViewHolder(binding)
        }

        override fun getItemCount() = apps.size

        override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
            val wrapper = apps[position]
            holder.binding.appName.text = wrapper.getName()
            holder.binding.appIcon.loadImage(wrapper.getIconUrl())
            // The listener is set again on every bind so a recycled holder opens the wrapper of
            // the row it now shows.
            holder.itemView.setOnClickListener {
                onItemClick.invoke(wrapper)
            }
        }
    }
}
