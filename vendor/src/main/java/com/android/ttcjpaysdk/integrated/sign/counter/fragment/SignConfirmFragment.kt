/*
 * Runs a sign-only checkout screen: the user picks a sign method, confirms, and a success response
 * hands the returned pay params to the presenter to start a WeChat, Alipay or dypay signing flow.
 * When the user comes back to the screen, onResume may start a status query, and onSignQueryResult
 * or onSignDyResult then ends the flow through doCloseAndCallBack. Three flags steer this:
 * allReadyConfirmSuccess, shouldSignQuery and shouldAskQueryStatusDialog. They are written by the
 * result callbacks and read on resume. Setup data comes from
 * SignCounterActivity.signCreateResponse, and a countdown writes its text into the title view.
 */
package com.android.ttcjpaysdk.integrated.sign.counter.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerFragment
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.postDelaySafely
import com.android.ttcjpaysdk.base.ktextension.setDebouncingOnClickListener
import com.android.ttcjpaysdk.base.ktextension.setTextAndVisible
import com.android.ttcjpaysdk.base.ktextension.toActivity
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.LoadingButton
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.manager.CJPayCountdownManager
import com.android.ttcjpaysdk.integrated.sign.counter.R
import com.android.ttcjpaysdk.integrated.sign.counter.activity.SignCounterActivity
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignConfirmResponse
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignMethodInfo
import com.android.ttcjpaysdk.integrated.sign.counter.data.SingleBtnBox
import com.android.ttcjpaysdk.integrated.sign.counter.logger.SignLogger
import com.android.ttcjpaysdk.integrated.sign.counter.model.SignBaseModel
import com.android.ttcjpaysdk.integrated.sign.counter.presenter.SignConfirmPresenter
import com.android.ttcjpaysdk.integrated.sign.counter.provider.IntegratedSignCounterProvider
import com.android.ttcjpaysdk.integrated.sign.counter.view.SignConfirmView
import com.android.ttcjpaysdk.integrated.sign.counter.wrapper.SignMethodWrapper

class SignConfirmFragment : MvpBaseLoggerFragment<SignConfirmPresenter, SignLogger>(), SignConfirmView {
    /**
     * Selecting a method stores it and calls setButton again, which recomputes the button's
     * enabled state and logs the choice.
     */
    private val onSignMethodListener: SignMethodWrapper.OnSignMethodListener = object : SignMethodWrapper.OnSignMethodListener {
        override fun onSelectMethod(signMethodInfo: SignMethodInfo?) {
            selectSignMethodInfo = signMethodInfo
            setButton()
            logger?.walletCashierChooseMethodClick(signMethodInfo?.paymentType ?: "")
        }

        // Stores a default choice without logging or touching the button; initData calls setButton
        // after mSignMethodWrapper.initData, so the button state is computed there.
        override fun onDefaultMethod(signMethodInfo: SignMethodInfo?) {
            selectSignMethodInfo = signMethodInfo
        }

        // Reports the list as not clickable while the confirm button shows loading, so the method
        // cannot change mid-request.
        override fun isUnClick(): Boolean {
            return mButton?.isLoading == true
        }
    }

    /**
     * Set by handleSuccess and consumed once by a pending or unknown query result, so the ask
     * dialog appears at most once per confirm; shouldSignQuery() also clears it.
     */
    private var shouldAskQueryStatusDialog: Boolean = false
    private var isFirstResume: Boolean = true
    /**
     * Set once a signing flow has been dispatched and never reset here, so every later non-first
     * resume may query, unless suppressed.
     */
    private var allReadyConfirmSuccess: Boolean = false
    override fun getModel(): MvpModel = SignBaseModel()

    var actionListener: ActionListener? = null
    private var countdownManager: CJPayCountdownManager? = null
    private var selectSignMethodInfo: SignMethodInfo? = null
    private var queryStatusDialog: CJPayCommonDialog? = null
    /**
     * One-shot suppression of the resume query, written by onSignDyResult; shouldSignQuery()
     * restores it to true after it is read as false.
     */
    private var shouldSignQuery = true
    private var tradeDescTv: TextView? = null
    private var mDyMiddleTitleView: TextView? = null
    private var mDyBackView: ImageView? = null
    private var mButton: LoadingButton? = null
    private var mQueryLoading: CJPayTextLoadingView? = null
    private var mSignMethodWrapper: SignMethodWrapper? = null
    override fun getContentViewLayoutId(): Int {
        return R.layout.cj_pay_fragment_sign_confirm_layout
    }

    /**
     * initCountDown runs before the title view is found; onTimeChange writes through a null-safe
     * reference, so early ticks are dropped rather than crashing.
     */
    override fun bindViews(contentView: View?) {
        initCountDown()
        tradeDescTv = contentView?.findViewById(R.id.cj_pay_sign_show_text)
        mDyMiddleTitleView = contentView?.findViewById(R.id.cj_pay_douyin_middle_title)

        mDyBackView = contentView?.findViewById(R.id.cj_pay_douyin_back_view)
        mButton = contentView?.findViewById(R.id.cj_pay_confirm)
        mQueryLoading = contentView?.findViewById(R.id.cj_pay_text_loading_view)
        mSignMethodWrapper = SignMethodWrapper(contentView)
    }

    /**
     * setTitle runs after the wrapper may have picked a default method, and the impression log
     * uses that selection or an empty string.
     */
    override fun initData() {
        mSignMethodWrapper?.initData(SignCounterActivity.signCreateResponse, onSignMethodListener)
        setTitle()
        setButton()
        logger?.walletCashierImp(selectSignMethodInfo?.paymentType ?: "")
    }

    override fun initViews(contentView: View?, savedInstanceState: Bundle?) {
        tradeDescTv?.setTextAndVisible(SignCounterActivity.signCreateResponse?.data?.cashdesk_show_conf?.trade_desc)
    }

    override fun initActions(contentView: View?) {
        mDyBackView?.setDebouncingOnClickListener {
            context?.toActivity()?.onBackPressed()
        }
    }

    /**
     * isFirstEntry() is always called because it is the first operand, so the first resume only
     * clears the flag. shouldSignQuery() runs on every later resume even before confirm succeeds.
     * Example: a dypay cancel sets shouldSignQuery false; the next resume reads false, resets it
     * to true and skips the query; the resume after that queries if confirm succeeded.
     */
    override fun onResume() {
        super.onResume()
        if (isFirstEntry().not() && shouldSignQuery() && allReadyConfirmSuccess) {
            //签约确认成功后再回到页面时，主动查单
            doQuery()
        }
    }

    override fun next() {

    }

    override fun onDestroy() {
        countdownManager?.onDestroy()
        super.onDestroy()
    }

    /**
     * The loading state is kept for 1000 ms, so the method list stays locked while the signing app
     * opens. A null result is ignored apart from that delayed hide.
     */
    override fun onSignConfirmSuccess(result: SignConfirmResponse?) {
        context?.postDelaySafely({
            mButton?.hideLoading()
        }, 1000L)
        if (result != null) {
            if (result.isResponseOk()) {
                handleSuccess(result)
            } else {
                handleError(result)
            }
        }
    }

    /**
     * Hides loading at once and shows the generic network-error toast.
     */
    override fun onSignConfirmFailed(message: String?) {
        mButton?.hideLoading()
        activity?.let {
            CJPayBasicUtils.displayToastInternal(it.applicationContext, resources.getString(R.string.cj_pay_network_error), Toast.LENGTH_SHORT)
        }
    }

    /**
     * Success closes with 0 and failure closes with 102, both suppressing the next resume query.
     * Cancel and unknown codes only suppress the query. Processing keeps the query so the status
     * is checked on return.
     */
    override fun onSignDyResult(code: String?, data: String?) {
        when (code) {
            //协议签约成功
            DY_SIGN_SUCCESS -> {
                shouldSignQuery = false
                doCloseAndCallBack(0)
            }
            //协议签约取消
            DY_SIGN_CANCEL -> {
                shouldSignQuery = false
            }
            //协议签约失败
            DY_SIGN_FAILED -> {
                shouldSignQuery = false
                doCloseAndCallBack(102)
            }
            //协议签约中
            DY_SIGN_PROCESSING -> {
                shouldSignQuery = true
            }
            else -> {
                shouldSignQuery = false
            }
        }
        return
    }

    /**
     * Status 0 closes with 0 and status 1 closes with 102, each logged with the chosen payment
     * type. Status 3 toasts the error text. Status 2 and any other value are treated as pending.
     */
    override fun onSignQueryResult(status: Int, error: String?) {
        mQueryLoading?.hide()
        when (status) {
            //查单协议签约成功
            0 -> {
                logger?.walletCashierResult(selectSignMethodInfo?.paymentType ?: "", 0)
                doCloseAndCallBack(0)
            }
            //查单用户签约取消
            1 -> {
                logger?.walletCashierResult(selectSignMethodInfo?.paymentType ?: "", 1)
                doCloseAndCallBack(102)
            }
            //查单用户处理中
            2 -> {
                // Only the first pending result after a confirm shows the dialog; later pending
                // results just hide the loading view.
                if (shouldAskQueryStatusDialog) {
                    showAskSignStatusDialog()
                    shouldAskQueryStatusDialog = false
                }
            }
            //查单用户接口报错
            3 -> {
                CJPayBasicUtils.displayToast(context?.applicationContext, error)
            }
            //默认处理中
            else -> {
                if (shouldAskQueryStatusDialog) {
                    showAskSignStatusDialog()
                    shouldAskQueryStatusDialog = false
                }
            }
        }
    }

    /**
     * Missing config falls back to 0 seconds and to hiding the left time; the countdown's
     * acknowledge button closes the flow with 103.
     */
    private fun initCountDown() {
        countdownManager = CJPayCountdownManager(context).apply {
            setOnCountdownListener(object : CJPayCountdownManager.OnCountdownListener {
                override fun showLeftTimeDialog() {}

                override fun onTimeChange(text: String) {
                    mDyMiddleTitleView?.text = text
                }

                override fun onClickIKnowButton() {
                    doCloseAndCallBack(103)
                }
            })
            init(SignCounterActivity.signCreateResponse?.data?.cashdesk_show_conf?.left_time_s
                ?: 0L, SignCounterActivity.signCreateResponse?.data?.cashdesk_show_conf?.whether_show_left_time ?: false)
        }
    }

    /**
     * Uses the host-provided title when it is non-empty, otherwise the default sign string;
     * countdown ticks can overwrite this text later.
     */
    private fun setTitle() {
        if (!TextUtils.isEmpty(IntegratedSignCounterProvider.hostInfo?.titleStr)) {
            mDyMiddleTitleView?.text = IntegratedSignCounterProvider.hostInfo?.titleStr
        } else {
            mDyMiddleTitleView?.text = context?.resources?.getString(R.string.cj_pay_sign) ?: ""
        }
    }

    /**
     * Called on every selection change, so it replaces the click listener each time; the button is
     * enabled only when a method is selected.
     */
    private fun setButton() {
        mButton?.let {
            it.isEnabled = selectSignMethodInfo != null
            it.setDebouncingOnClickListener {
                doConfirm()
                logger?.walletCashierConfirmClick(selectSignMethodInfo?.paymentType ?: "")
            }
        }
    }

    private fun doConfirm() {
        CJPayMSSDKManager.report("caijing_pay_request")
        mButton?.showLoading()
        if (selectSignMethodInfo != null && presenter != null) {
            presenter?.signConfirm(mutableMapOf<String, String>().apply {
                put("ptcode", selectSignMethodInfo?.paymentType ?: "")
                put("process", SignCounterActivity.signCreateResponse?.process ?: "")
                put("return_url", "cjsign://${activity?.packageName}")
            })
        } else {
            CJPayCallBackCenter.getInstance().uploadExceptionLog("SignConfirmFragment", "doConfirm", "doConfirm: selectSignInfo is null")
        }
    }

    /**
     * Sends only the process id, and shows a loading view with the query message until
     * onSignQueryResult hides it.
     */
    private fun doQuery() {
        mQueryLoading?.setPayMessage(context?.resources?.getString(R.string.cj_pay_query_sign))
        mQueryLoading?.show()
        presenter?.signQuery(mutableMapOf<String, String>().apply {
            put("process", SignCounterActivity.signCreateResponse?.process ?: "")
        })
    }

    /**
     * Each known ptcode forwards the raw data string to the matching presenter call and sets both
     * flags, so returning to the screen triggers a query and allows one ask dialog. An unknown
     * ptcode only logs and leaves the flags unchanged.
     */
    private fun handleSuccess(result: SignConfirmResponse) {
        when (result.data.pay_params.ptcode) {
            "wx" -> {
                presenter?.doSignWx(mutableMapOf<String, String>().apply {
                    put("data", result.data.pay_params.data)
                })
                shouldAskQueryStatusDialog = true
                allReadyConfirmSuccess = true
            }
            "alipay" -> {
                presenter?.doSignAlipay(mutableMapOf<String, String>().apply {
                    put("data", result.data.pay_params.data)
                })
                shouldAskQueryStatusDialog = true
                allReadyConfirmSuccess = true
            }
            "dypay" -> {
                presenter?.doSignDy(mutableMapOf<String, String>().apply {
                    put("data", result.data.pay_params.data)
                })
                shouldAskQueryStatusDialog = true
                allReadyConfirmSuccess = true
            }
            else -> {
                CJPayCallBackCenter.getInstance().uploadExceptionLog("SignConfirmFragment", "handleSuccess", "handleSuccess ptcode is error")
            }
        }
    }

    /**
     * A single_btn_box error with content parsed into SingleBtnBox shows a one-button dialog that
     * closes with 103. Empty content or another error type shows msg as a toast. If parsing yields
     * null, nothing is shown.
     */
    private fun handleError(result: SignConfirmResponse?) {
        when (result?.error?.type) {
            "single_btn_box" -> {
                if (result?.error?.type_cnt.isNullOrEmpty()) {
                    CJPayBasicUtils.displayToast(context?.applicationContext, result?.error?.msg)
                } else {
                    val singleBtnBox: SingleBtnBox? = CJPayJsonParser.fromJson(result?.error?.type_cnt, SingleBtnBox::class.java)
                    singleBtnBox?.let {
                        CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(activity).setTitle(singleBtnBox.body_text).setSingleBtnStr(singleBtnBox.btn_text).setSingleBtnListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                doCloseAndCallBack(103)
                            }
                        }).setWidth(270))?.show()
                    }
                }
            }
            else -> {
                CJPayBasicUtils.displayToast(context?.applicationContext, result?.error?.msg)
            }
        }
    }

    /**
     * Returns early while a dialog is still showing, so repeated pending results do not stack
     * dialogs; any exception while building or showing is swallowed.
     */
    private fun showAskSignStatusDialog() {
        try {
            if (queryStatusDialog != null && queryStatusDialog?.isShowing == true) {
                return
            }
            queryStatusDialog = CJPayDialogUtils.initDialog(
                    CJPayDialogUtils.getDefaultBuilder(activity).setTitle(activity?.resources?.getString(R.string.cj_pay_sign_confirm_dialog_title))
                            .setLeftBtnStr(activity?.resources?.getString(R.string.cj_pay_sign_confirm_dialog_not_complete))
                            .setRightBtnStr(activity?.resources?.getString(R.string.cj_pay_sign_confirm_dialog_complete))
                            .setWidth(270)
                            .setLeftBtnListener(object : View.OnClickListener {
                                // The "not complete" choice only dismisses, leaving the user on
                                // the screen to retry or wait for the next resume query.
                                override fun onClick(view: View?) {
                                    queryStatusDialog?.dismiss()
                                }
                            }).setRightBtnListener(object : View.OnClickListener {
                                // The "complete" choice closes with 101 without querying again.
                                override fun onClick(view: View?) {
                                    queryStatusDialog?.dismiss()
                                    doCloseAndCallBack(101)
                                }
                            })
             )
            queryStatusDialog?.show()
        }catch (e: Throwable) {

        }
    }

    /**
     * Codes passed in this class are 0, 101, 102 and 103. The payment method key is added only
     * when a method is selected, otherwise the callback map is empty. The result is stored before
     * onCloseAll is called.
     */
    private fun doCloseAndCallBack(code: Int) {
        val callBackInfo: MutableMap<String, String> = mutableMapOf()
        if (selectSignMethodInfo != null) {
            callBackInfo["tt_cj_pay_payment_method"] = selectSignMethodInfo?.paymentType ?: ""
        }
        CJPayCallBackCenter.getInstance().setCallBackInfo(callBackInfo).setResultCode(code)
        actionListener?.onCloseAll()
    }


    /**
     * Returns the current value and then clears it, so only the first call returns true.
     */
    private fun isFirstEntry(): Boolean {
        return isFirstResume.also { isFirstResume = false }
    }

    /**
     * Returns the current value; when it is false, also clears the pending dialog flag and re-arms
     * the query for the next resume.
     */
    private fun shouldSignQuery(): Boolean {
        return shouldSignQuery.also {
            if (!shouldSignQuery) {
                shouldAskQueryStatusDialog = false
                shouldSignQuery = true
            }
        }
    }


    override fun getFragmentName(): String {
        return "聚合仅签约收银台"
    }

    override fun inOrOutWithAnimation(isWithAnimation: Boolean, isIn: Boolean) {
    }

    /**
     * Implemented by the owner to close the whole sign flow once a result code is stored.
     */
    interface ActionListener {
        fun onCloseAll()
    }

    /**
     * String codes compared against the code passed to onSignDyResult.
     */
    companion object {
        private const val DY_SIGN_SUCCESS = "0"
        private const val DY_SIGN_CANCEL = "1"
        private const val DY_SIGN_FAILED = "2"
        private const val DY_SIGN_PROCESSING = "3"
    }


}
