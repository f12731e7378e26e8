/*
 * Hosts the integrated sign flow. next() asks the presenter to create a sign order, and the answer
 * comes back through the SignView callbacks. On a good response, the response is stored in the
 * companion, the loading view is hidden and the confirm fragment is pushed. On a bad or missing
 * response, or a failed request, a result code is set on CJPayCallBackCenter and all activities
 * are finished. closeAll is the shared exit for back press, the confirm fragment and the
 * finish-all event.
 */
package com.android.ttcjpaysdk.integrated.sign.counter.activity

import android.view.View
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllSingleFragmentActivityEvent
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentManager
import com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerActivity
import com.android.ttcjpaysdk.base.ktextension.postDelaySafely
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.service.annotation.CJPayRouter
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.sign.counter.IntegratedSignRouter
import com.android.ttcjpaysdk.integrated.sign.counter.R
import com.android.ttcjpaysdk.integrated.sign.counter.data.SignCreateResponse
import com.android.ttcjpaysdk.integrated.sign.counter.fragment.SignConfirmFragment
import com.android.ttcjpaysdk.integrated.sign.counter.logger.SignLogger
import com.android.ttcjpaysdk.integrated.sign.counter.model.SignBaseModel
import com.android.ttcjpaysdk.integrated.sign.counter.presenter.SignPresenter
import com.android.ttcjpaysdk.integrated.sign.counter.provider.IntegratedSignCounterProvider
import com.android.ttcjpaysdk.integrated.sign.counter.view.SignView

@CJPayRouter(IntegratedSignRouter.ACTIVITY_INTEGRATED_SIGN) class SignCounterActivity :
  MvpBaseLoggerActivity<SignPresenter, SignLogger>(), SignView {

  /**
   * Created in bindViews and null until then, so each use goes through a safe call.
   */
  private var fragmentManager: CJPayFragmentManager? = null
  private var loadingView: CJPayTextLoadingView? = null
  private var activityRootView: View? = null

  /**
   * Built once per activity on first use. Its close action goes to closeAll, so leaving from the
   * fragment follows the same path as back press.
   */
  private val confirmFragment: SignConfirmFragment by lazy {
    SignConfirmFragment().apply {
      actionListener =
        object : SignConfirmFragment.ActionListener {
          override fun onCloseAll() {
            closeAll()
          }
        }
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.cj_pay_activity_sign_counter_layout
  }

  override fun getModel(): MvpModel {
    return SignBaseModel()
  }

  override fun initActions() {

  }

  override fun initData() {


  }

  override fun bindViews() {
    setFullScreenMode()
    fragmentManager = CJPayFragmentManager(this, R.id.cj_pay_single_fragment_container);
    loadingView = findViewById(R.id.cj_pay_loading_view)
    activityRootView = findViewById(R.id.cj_pay_single_fragment_activity_root_view);
  }

  override fun initViews() {

  }

  override fun next() {
    signCreate()
  }


  override fun isNeedSetStatusBar(): Boolean {
    return false
  }

  override fun onBackPressed() {
    fragmentManager?.onBackPressed()
    // Elvis binds tighter than ==, so a null manager counts as size 0. Popping the last fragment,
    // or having no manager, closes the whole flow.
    if (fragmentManager?.size() ?: 0 == 0) closeAll()
  }

  override fun finish() {
    super.finish()
    CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this)
  }

  private fun signCreate() {
    // Loading is shown only when host info exists and asks for it. Clicks are blocked in every
    // case, and only onSignCreateSuccess turns them back on.
    IntegratedSignCounterProvider.hostInfo?.let {
      if (it.needLoading) {
        loadingView?.show()
      }
    }
    disablePageClickEvent(true)
    presenter?.signCreate()
  }

  fun closeAll() {
    // Fragments are cleared first. finish() and then notifyPayResult run 50 ms later, in that
    // order.
    fragmentManager?.finishAllFragment(true)
    postDelaySafely({
      finish()
      CJPayCallBackCenter.getInstance().notifyPayResult()
    }, 50)
  }

  override fun onSignCreateSuccess(response: SignCreateResponse?) {
    disablePageClickEvent(false)
    response?.let {
      if (it.isResponseOk()) {
        // optString gives an empty string when trace_id is missing.
        CJPayCallBackCenter.getInstance().setTraceId(it.data.fe_metrics.optString("trace_id"))
        // Stored in the companion, so it outlives this instance and is visible outside it.
        signCreateResponse = it
        loadingView?.hide()
        CJPayAnimationUtils.bgColorTransition(activityRootView, true)
        toConfirm()
      } else {
        // CA3100 maps to result code 108. CA3001 maps to 105 and also passes its error message as
        // toast_msg. Any other code maps to 105.
        when (it.code) {
          "CA3100" -> CJPayCallBackCenter.getInstance().setResultCode(108)

          "CA3001" -> {
            CJPayCallBackCenter.getInstance()
              .setCallBackInfo(hashMapOf("toast_msg" to it.error.msg))
            CJPayCallBackCenter.getInstance().setResultCode(105)
          }

          else -> CJPayCallBackCenter.getInstance().setResultCode(105)
        }

        // Error paths finish all activities directly instead of going through closeAll.
        CJPayActivityManager.finishAll(this)
      }
    } ?: run {
      // A null response is handled like an unmapped error code, with 105.
      CJPayCallBackCenter.getInstance().setResultCode(105)
      CJPayActivityManager.finishAll(this)
    }
  }

  override fun onSignCreateFailed(message: String?) {
    // Shows the generic network error toast whatever message says, then sets result code 109.
    CJPayBasicUtils.displayToastInternal(
      this,
      resources.getString(R.string.cj_pay_network_error),
      0,
    )
    CJPayCallBackCenter.getInstance().setResultCode(109)
    CJPayActivityManager.finishAll(this)
  }

  private fun toConfirm() {
    fragmentManager?.startFragment(confirmFragment, 2, 2)
  }

  override fun onEvent(event: BaseEvent) {
    super.onEvent(event)
    if (event is CJPayFinishAllSingleFragmentActivityEvent) {
      closeAll()
    }
  }

  /**
   * Only the finish-all event is subscribed, and it is the only event onEvent acts on.
   */
  override fun observerableEvents(): Array<Class<out BaseEvent>> {
    return arrayOf(
      CJPayFinishAllSingleFragmentActivityEvent::class.java
    )
  }

  companion object {
    /**
     * Last successful create response, shared across instances and never cleared here.
     */
    var signCreateResponse: SignCreateResponse? = null

  }


}
