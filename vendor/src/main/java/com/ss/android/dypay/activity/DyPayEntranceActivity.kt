/*
 * Hands a payment request to another app through a deep-link intent and relays the outcome to
 * DyPayCallbackCenter. startEntranceActivity puts payInfo, the loading flag and a start time into
 * extras. initData then either calls startPay or opens DyPayInstallGuideActivity for a result.
 * startPay can show a loading view with a countdown. After 40 ms it launches the URI with a
 * receiver, the event list and DyPayContext extras. onActivityResult turns both request codes into
 * notifyResult, which calls the callback and finishes. onDestroy releases the callback center.
 */
package com.ss.android.dypay.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcel
import android.os.ResultReceiver
import com.ss.android.dypay.R
import com.ss.android.dypay.core.DyPayCallbackCenter
import com.ss.android.dypay.utils.DyPayContext
import com.ss.android.dypay.utils.DyPayDownloadUtil
import com.ss.android.dypay.utils.DyPayDownloadUtil.AppStatus
import com.ss.android.dypay.utils.DyPayEventUtil
import com.ss.android.dypay.utils.executeFadeAnim
import com.ss.android.dypay.utils.safeInstance
import com.ss.android.dypay.utils.safePut
import com.ss.android.dypay.views.DyPayLoadingView
import java.lang.ref.WeakReference
import org.json.JSONObject

class DyPayEntranceActivity : DyPayBaseActivity() {
    companion object {
        private const val KEY_PAY_INFO = "payInfo"
        private const val KEY_IS_SHOW_LOADING = "showLoading"
        private const val KEY_START_TIME = "startTime";
        private const val awemeLoadingScheme = "ttcjpay://dypay/loading"
        private const val REQUEST_CODE_INSTALL_GUIDE = 1000
        private const val REQUEST_CODE_DY_PAY = 2000
        /**
         * If nothing hides the loading view earlier, the countdown hides it after 10000 ms,
         * ticking every 500 ms.
         */
        private val LOADING_COUNT_DOWN_TIME = 10000L
        private const val LOADING_COUNT_DOWN_TICK_TIME = 500L

        const val PARAMS_RESULT_CODE = "resultCode"
        const val PARAMS_ERROR_MSG = "errorMsg"
        const val PARAMS_EXTRA_PARAMS = "extraParams"
        /**
         * This is shared mutable state in the companion. awemeSchemeWithType reads it on every
         * access.
         */
        var payType: String? = ""
        val awemeSchemeWithType: String
            get() {
                return when (payType) {
                    "" -> "ttcjpay://dypay/cashier"
                    "sign_and_pay" -> "ttcjpay://dypay/sign"
                    else -> "dypay://aweme"
                }
            }

        fun startEntranceActivity(activity: Activity?, payInfo: String) {
            startEntranceActivity(activity, payInfo, true)
        }

        /**
         * Does nothing when activity is null. The same startTime goes into the track event and the
         * intent, so initData can report how long the launch took.
         */
        fun startEntranceActivity(activity: Activity?, payInfo: String, isShowLoading: Boolean) {
            activity?.run {
                val startTime = System.currentTimeMillis()
                DyPayEventUtil.reportTrackEvent(JSONObject().apply {
                    safePut(this, "from", "dypaysdk_pay_method")
                    safePut(this, "start_time", startTime)
                })
                DyPayEventUtil.reportEvent("out_wallet_cashier_client_entrance_in", JSONObject())
                val intent = Intent(activity, DyPayEntranceActivity::class.java)
                intent.putExtra(KEY_PAY_INFO, payInfo)
                intent.putExtra(KEY_IS_SHOW_LOADING, isShowLoading)
                intent.putExtra(KEY_START_TIME, startTime)
                startActivity(intent)
                activity.executeFadeAnim()
            }
        }

        @SuppressLint("ParcelClassLoader")
        fun getIPCReceiver(actualReceiver: ResultReceiver): ResultReceiver? {
            val parcel = Parcel.obtain().apply {
                actualReceiver.writeToParcel(this, 0)
                setDataPosition(0)
            }
            val createFromParcel = ResultReceiver.CREATOR.createFromParcel(parcel)
            // The parcel is recycled only after the new receiver has been read from it.
            parcel.recycle()
            return createFromParcel
        }
    }

    override fun getLayout(): Int {
        return R.layout.dypay_activity_entrance_layout
    }

    override fun getStatusBarColor(): Int {
        return resources.getColor(R.color.dypay_color_trans)
    }

    override fun initData() {
        // Before the launch, payInfo is rewritten with start_time set to this creation time, so
        // the URI carries that value.
        activityCreatedTime = System.currentTimeMillis()
        val payInfo = intent?.getStringExtra(KEY_PAY_INFO) ?: ""
        this.payInfo = payInfo.safeInstance().apply {
            safePut(this, "start_time", activityCreatedTime)
        }.toString()
        val startTime: Long = intent?.getLongExtra(KEY_START_TIME, 0L) ?: 0L
        // Only the two available statuses start payment directly. Any other status opens the
        // install guide, whose result returns under REQUEST_CODE_INSTALL_GUIDE.
        when (val appStatus = DyPayDownloadUtil.getAppStatus(this)) {
            AppStatus.AWEME_AVAILABLE, AppStatus.AWEME_LITE_AVAILABLE -> startPay(appStatus)
            else ->  {
                DyPayDownloadUtil.fetchMarketSchemeInMiui(this)
                startActivityForResult(Intent(this, DyPayInstallGuideActivity::class.java), REQUEST_CODE_INSTALL_GUIDE)
                this.executeFadeAnim()
            }
        }

        DyPayEventUtil.reportTrackEvent(JSONObject().apply {
            safePut(this, "from", "dypaysdk_entrance_activity_create")
            safePut(this, "duration", activityCreatedTime - startTime)
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The loading view is hidden on every result before the result is dispatched.
        hideLoading()
        super.onActivityResult(requestCode, resultCode, data)
        // A cancel from the pay app is reported here. It then also reaches the else branch below
        // and notifies code "1".
        if (requestCode == REQUEST_CODE_DY_PAY && resultCode == Activity.RESULT_CANCELED) {
            DyPayEventUtil.reportEvent("out_wallet_cashier_pop_cancel", JSONObject())
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_INSTALL_GUIDE -> {
                    data?.run {
                        val result = getIntExtra("result", -1)
                        // Result 1 proceeds with the AWEME_AVAILABLE scheme. Any other value,
                        // including -1 when the extra is missing, reports code "1" with the
                        // uninstall message.
                        when (result) {
                            1 -> startPay(AppStatus.AWEME_AVAILABLE)
                            else -> notifyResult("1", getString(R.string.dypay_uninstall_douyin))
                        }
                    }
                }
                REQUEST_CODE_DY_PAY -> {
                    data?.let {
                        // Missing extras default to code "2", message "unknown" and empty extra
                        // params.
                        val resultCode: String = it.getStringExtra(PARAMS_RESULT_CODE) ?: "2"
                        val errorMsg: String = it.getStringExtra(PARAMS_ERROR_MSG) ?: "unknown"
                        val payParams: String = it.getStringExtra(PARAMS_EXTRA_PARAMS) ?: ""
                        notifyResult(resultCode, errorMsg, payParams)
                    }
                }
                else -> {

                }
            }
        } else {
            // Any result other than RESULT_OK, from either request, reports code "1" with the
            // cancel message.
            notifyResult("1", getString(R.string.dypay_cancel_pay))
        }
    }

    private fun startPay(appStatus: AppStatus) {
        // The loading view and countdown start before the delayed launch.
        initLoading()
        DyPayEventUtil.reportEvent("out_wallet_cashier_out_to_in", JSONObject())
        // Handler() binds to the looper of the calling thread, so the launch runs 40 ms later on
        // that thread.
        Handler().postDelayed({
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = when (appStatus) {
                AppStatus.AWEME_AVAILABLE -> Uri.parse(awemeSchemeWithType + "?$KEY_PAY_INFO=${Uri.encode(payInfo)}")
                // The lite status ignores payType and always uses the awemelite scheme.
                AppStatus.AWEME_LITE_AVAILABLE -> Uri.parse("ttcjpay://dypay/awemelite" + "?$KEY_PAY_INFO=${Uri.encode(payInfo)}")
                else -> Uri.parse(awemeSchemeWithType + "?$KEY_PAY_INFO=${Uri.encode(payInfo)}")
            }
            val receiver = LoadingReceiver()
            // The receiver holds the activity only through a WeakReference.
            receiver.setActivity(WeakReference(this@DyPayEntranceActivity))
            intent.putExtra("hide_loading_callback", getIPCReceiver(receiver))
            val eventBundle = Bundle()
            eventBundle.putString("eventList", DyPayEventUtil.getEventListString())
            intent.putExtras(eventBundle)
            // These extras are added after eventList, so a key that appears in both replaces the
            // earlier value.
            val recordMap = DyPayContext.instances
            recordMap?.let {
                val bundle = it.toBundle()
                intent.putExtras(bundle)
            }
            startActivityForResult(intent, REQUEST_CODE_DY_PAY)
            this@DyPayEntranceActivity.executeFadeAnim()
            DyPayEventUtil.reportTrackEvent(JSONObject().apply {
                safePut(this, "from", "dypaysdk_entrance_activity_start_pay")
            })
        }, 40L)
    }

    private fun notifyResult(resultCode: String, errorMsg: String, extraParams: String = "") {
        // With no callback registered, nothing is notified, but the activity still finishes.
        DyPayCallbackCenter.dyPayResultCallback?.onResult(
            mapOf(
                PARAMS_RESULT_CODE to resultCode,
                PARAMS_ERROR_MSG to errorMsg,
                PARAMS_EXTRA_PARAMS to extraParams
            )
        )
        this.finish()
        this.executeFadeAnim()
    }

    private fun showLoading(activity: Context, loadingMessage: String? = ""): Boolean {
        // Any existing view is hidden and dropped first, so this method keeps at most one loading
        // view.
        if (dyBrandLoadingView != null) {
            if (dyBrandLoadingView?.isShowing() == true) {
                dyBrandLoadingView?.hideLoading()
            }
            dyBrandLoadingView = null
        }
        dyBrandLoadingView = (DyPayLoadingView(activity))
        // A null message leaves the view's own default text.
        loadingMessage?.let {
            dyBrandLoadingView?.setLoadingMessage(it)
        }
        return dyBrandLoadingView?.showLoading() ?: false
    }

    fun hideLoading() {
        // All of this runs only while the view is showing. Otherwise both the reference and the
        // countdown are left as they are.
        if (dyBrandLoadingView?.isShowing() == true) {
            dyBrandLoadingView?.hideLoading()
            dyBrandLoadingView = null
            loadingCountdown?.cancel()
        }
    }

    private var dyBrandLoadingView: DyPayLoadingView? = null
    private var loadingCountdown: CountDownTimer? = null
    private var payInfo: String = ""
    private var activityCreatedTime: Long = 0

    private fun initLoading() {
        val startTime = System.currentTimeMillis()
        // Loading is shown when the extra is absent, since the default is true.
        if (intent?.getBooleanExtra(KEY_IS_SHOW_LOADING, true) ?: true) {
            // The countdown and the loading view are created only if some activity resolves the
            // loading scheme.
            if (isDySupportLoading()) {
                loadingCountdown = object : CountDownTimer(
                    LOADING_COUNT_DOWN_TIME,
                    LOADING_COUNT_DOWN_TICK_TIME
                ) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        hideLoading()
                    }
                }.start()
                showLoading(this, resources?.getString(R.string.dypay_goto_dy))
            }
        }
        // The reported duration covers only the time spent inside initLoading.
        DyPayEventUtil.reportTrackEvent(JSONObject().apply {
            safePut(this, "from", "dypaysdk_entrance_activity_init_loading")
            safePut(this, "duration", System.currentTimeMillis() - startTime)
        })
    }

    private fun isDySupportLoading(): Boolean {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(awemeLoadingScheme)
        }
        // resolveActivity returns null when no activity the package manager can see handles the
        // scheme.
        return intent.resolveActivity(packageManager) != null
    }

    override fun onDestroy() {
        // The callback center is released before super.onDestroy on every destroy.
        DyPayCallbackCenter.release()
        super.onDestroy()
    }
}
