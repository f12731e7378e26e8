/*
 * Picks one of several native retain dialogs, builds it, wires its tracking and shows it.
 * showNativeV2Dialog parses the retain-info JSON held by the config and asks createDialogInfo for
 * a dialog type plus the info object to render. It then replaces the config's event handler map
 * with wrappers that report clicks before calling the original handler. A when-chain turns the
 * type and the info's runtime class into a concrete dialog, whose buttons look up handlers in that
 * shared map when clicked. Before showing, it reports show events, installs a questionnaire
 * listener and stores the retain type for the trade number.
 */
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import android.app.Activity
import android.app.Dialog
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ktextension.showSafely
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config
import com.android.ttcjpaysdk.base.ui.data.CJPayRetainInfoV2NativeBean
import com.android.ttcjpaysdk.base.ui.data.DefaultRetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainInfoGroups
import com.android.ttcjpaysdk.base.ui.data.UIComponent
import com.android.ttcjpaysdk.base.ui.data.VoucherRetainInfo
import com.android.ttcjpaysdk.base.ui.dialog.LynxDialogEvent
import com.android.ttcjpaysdk.base.ui.dialog.LynxKeepDialogFromScene
import org.json.JSONObject

object CJPayKeepDialogNativeV2Utils {

    /**
     * Stored as the retain type for the trade when the selected info holds no bonus voucher;
     * RETAIN_TYPE_BONUS is stored instead when isBonusVoucher returns true.
     */
    const val RETAIN_TYPE_TEXT = "retain_type_text"
    const val RETAIN_TYPE_BONUS = "retain_type_bonus"
    /**
     * Source value passed with every retain record written by showNativeV2Dialog.
     */
    private const val RETAIN_FROM_VERIFY_PAGE = "verify_page"

    /**
     * Result of createDialogInfo. selectedInfo is untyped because each branch stores a different
     * bean, so showNativeV2Dialog checks its runtime class before building a dialog. hasVoucher is
     * only set on paths that go through getDefaultDialogInfo and stays false elsewhere.
     */
    class DialogInfo(
        val dialogType: RetainTypeNativeV2 = RetainTypeNativeV2.RETAIN_TYPE_DEFAULT,
        val hasVoucher: Boolean = false,
        val selectedInfo: Any? = null
    )

    /**
     * Parsing may yield a null bean. In that case createDialogInfo still returns a default
     * DialogInfo, so a dialog is always built and shown.
     */
    fun showNativeV2Dialog(
        activity: Activity,
        retainInfoV2Config: RetainInfoV2Config,
        hasVoucher: Boolean = false,
        hasInputPwd: Boolean = false,
        tradeNo: String
    ): Dialog {
        val retainInfoV2NativeBean = CJPayJsonParser.fromJson(
            retainInfoV2Config.getRetainInfoV2(),
            CJPayRetainInfoV2NativeBean::class.java
        )
        /**
         * Dialog selection runs before the handler map is wrapped. The tracking closures below
         * capture dialogInfo, so they report the chosen type and info.
         */
        val dialogInfo = createDialogInfo(
            retainInfoV2Config,
            retainInfoV2NativeBean,
            hasInputPwd,
            hasVoucher
        )
        // 补充questionnaire的处理
        retainInfoV2Config.eventHandlerMap?.let { eventHandlerMap ->
            retainInfoV2Config.eventHandlerMap = eventHandlerMap.entries.associate {
                // Each original handler is wrapped so that a click first reports a questionnaire
                // leave (when one was selected) and then a click event, and only then calls the
                // original. Every call wraps whatever map is current at that moment. Reusing the
                // same config for a second dialog therefore reports each click once per call.
                val handler: (Dialog, JSONObject?) -> Unit = { dialog, params ->
                    val dialogParams = CJPayJsonParser.fromJson(
                        params?.optJSONObject("params_v2"),
                        CJPayDialogParamV2::class.java
                    )
                    var selectedQuestioner: String? = null
                    if (dialogParams != null) {
                        // dialogParams is null when params lacks "params_v2" or parsing fails. The
                        // click is still reported, with null verify fields and an empty
                        // questioner.
                        selectedQuestioner = dialogParams.selected_questioner
                        // A leave event is reported only for a non-empty selected questioner. An
                        // empty string is skipped here but still passed to teaClick.
                        if (selectedQuestioner != null && selectedQuestioner.isNotEmpty()) {
                            CJPayNativeV2TeaUtils.teaQuestionerLeave(
                                dialogInfo.selectedInfo,
                                dialogInfo.dialogType,
                                tradeNo,
                                retainInfoV2Config,
                                selectedQuestioner,
                                dialogParams.main_verify
                            )
                        }
                    }

                    CJPayNativeV2TeaUtils.teaClick(
                        dialogInfo.selectedInfo,
                        dialogInfo.dialogType,
                        retainInfoV2Config,
                        tradeNo,
                        dialogParams?.main_verify,
                        dialogParams?.button_verify,
                        dialogParams?.choose_retain_msg,
                        dialogParams?.selected_questioner ?: ""
                    )
                    it.value(dialog, params)
                }
                // Keys are kept unchanged, so lookups by LynxDialogEvent in the builders below
                // reach the wrapper, not the original handler.
                it.key to handler
            }
        }
        /**
         * Branches are tried in order, and each checks the runtime class of selectedInfo so it can
         * be smart-cast. When the type and the class do not match, control drops to the
         * DefaultRetainInfo branch or to the final fallback.
         */
        val dialog = when {
            dialogInfo.dialogType == RetainTypeNativeV2.RETAIN_TYPE_VOUCHER &&
                    dialogInfo.selectedInfo is VoucherRetainInfo ->
                createVoucherDialog(
                    activity,
                    dialogInfo.selectedInfo,
                    retainInfoV2Config
                )

            dialogInfo.dialogType == RetainTypeNativeV2.RETAIN_TYPE_RECOMMEND_FACE &&
                    dialogInfo.selectedInfo is VoucherRetainInfo ->
                createRecommendFaceDialog(
                    activity,
                    dialogInfo.selectedInfo,
                    retainInfoV2Config
                )

            dialogInfo.dialogType == RetainTypeNativeV2.MERCHANT_RETAIN_INFO &&
                    dialogInfo.selectedInfo is VoucherRetainInfo ->
                CJPayKeepDialogV2Merchant(
                    activity = activity,
                    retainInfoBean = dialogInfo.selectedInfo,
                    retainInfoV2Config = retainInfoV2Config
                )

            dialogInfo.dialogType == RetainTypeNativeV2.RETAIN_TYPE_REVERSE_COUNTER &&
                    dialogInfo.selectedInfo is VoucherRetainInfo ->
                CJPayKeepDialogV2ReverseCounter(
                    activity = activity,
                    voucherRetainInfo = dialogInfo.selectedInfo,
                    retainInfoV2Config = retainInfoV2Config
                )

            dialogInfo.dialogType == RetainTypeNativeV2.RETAIN_TYPE_VOUCHER_LIST &&
                    dialogInfo.selectedInfo is VoucherRetainInfo ->
                CJPayKeepDialogV2VoucherList(
                    activity = activity,
                    voucherRetainInfo = dialogInfo.selectedInfo,
                    retainInfoV2Config = retainInfoV2Config
                )

            dialogInfo.dialogType == RetainTypeNativeV2.RETAIN_TYPE_DEFAULT_COUNTER &&
                    dialogInfo.selectedInfo is DefaultRetainInfo ->
                CJPayKeepDialogV2DefaultHalfCounter(
                    activity = activity,
                    retainInfoBean = dialogInfo.selectedInfo,
                    retainInfoV2Config = retainInfoV2Config
                )

            // Reached for RETAIN_TYPE_DEFAULT, or for any other type whose info turned out to be
            // DefaultRetainInfo.
            dialogInfo.selectedInfo is DefaultRetainInfo ->
                dialogInfo.selectedInfo.let {
                    // Null entries are dropped first, so a questionnaire of only nulls gets the
                    // horizontal layout. getDefaultDialogInfo counts that same list as non-empty,
                    // and such info is built by the DEFAULT_COUNTER branch above.
                    if (it.retain_questionnaire?.filterNotNull()?.isNotEmpty() == true) {
                        CJPayKeepDialogV2VerticalDefault(
                            activity = activity,
                            retainInfoBean = it,
                            retainInfoV2Config = retainInfoV2Config,
                        )
                    } else {
                        CJPayKeepDialogV2HorizontalDefault(
                            activity = activity,
                            retainInfoBean = it,
                            retainInfoV2Config = retainInfoV2Config,
                        )

                    }
                }

            else ->
                CJPayKeepDialogV2HorizontalDefault(
                    activity = activity,
                    retainInfoBean = null,
                    retainInfoV2Config = retainInfoV2Config,
                    hasVoucher = dialogInfo.hasVoucher
                )
        }
        // 上报挽留弹窗 dialog_show
        if (listOf(
                RetainTypeNativeV2.RETAIN_TYPE_RECOMMEND_FACE,
                RetainTypeNativeV2.RETAIN_TYPE_VOUCHER,
                RetainTypeNativeV2.MERCHANT_RETAIN_INFO
            ).contains(dialogInfo.dialogType)
        ) {
            // The show event needs extraData. Without it, only the teaShow report below is sent
            // for these types.
            if (retainInfoV2Config.extraData != null) {
                CJPayNativeV2EventUploadUtils.uploadDialogShowEvent(
                    retainInfoV2Config.extraData,
                    dialogInfo.selectedInfo,
                    dialogInfo.dialogType
                )
            }
        }
        /**
         * The dialog calls this listener when it shows or selects a questionnaire item, and both
         * calls are forwarded to tracking with the chosen type and info.
         */
        dialog.updateQuestionerListener(object : CJPayKeepDialogQuestionerListener {
            override fun onQuestionerShow(questionerList: List<UIComponent>?) {
                CJPayNativeV2TeaUtils.teaQuestionerShow(
                    dialogInfo.selectedInfo,
                    dialogInfo.dialogType,
                    tradeNo,
                    retainInfoV2Config,
                    questionerList
                )
            }

            override fun onQuestionerSelect(questioner: String) {
                CJPayNativeV2TeaUtils.teaQuestionerClick(
                    dialogInfo.selectedInfo,
                    dialogInfo.dialogType,
                    tradeNo,
                    retainInfoV2Config,
                    questioner
                )
            }
        })
        /**
         * Only a VoucherRetainInfo can count as bonus. The safe cast turns any other info, or
         * null, into false, so RETAIN_TYPE_TEXT is stored.
         */
        CJPayKeepDialogUtil.updateRetainInfoToSp(
            tradeNo,
            RETAIN_FROM_VERIFY_PAGE,
            if (isBonusVoucher(dialogInfo.selectedInfo as? VoucherRetainInfo)) RETAIN_TYPE_BONUS else RETAIN_TYPE_TEXT
        )
        /**
         * Show tracking, the stored retain record and the listener are all set before showSafely
         * is called.
         */
        CJPayNativeV2TeaUtils.teaShow(
            dialogInfo.selectedInfo,
            dialogInfo.dialogType,
            tradeNo,
            retainInfoV2Config
        )
        dialog.showSafely(activity)
        return dialog
    }

    /**
     * The counter-style default is used only when retainShowStyle is 1 and the questionnaire list
     * exists with at least one element, null or not. For example, style 1 with an empty list gives
     * RETAIN_TYPE_DEFAULT. Both results keep defaultRetainInfo, which may be null.
     */
    private fun getDefaultDialogInfo(retainInfoV2Config: RetainInfoV2Config, defaultRetainInfo: DefaultRetainInfo?, hasVoucher: Boolean = false): DialogInfo {
        if (retainInfoV2Config.retainShowStyle == 1 && !defaultRetainInfo?.retain_questionnaire.isNullOrEmpty()){
            return DialogInfo(
                dialogType = RetainTypeNativeV2.RETAIN_TYPE_DEFAULT_COUNTER,
                hasVoucher = hasVoucher,
                selectedInfo = defaultRetainInfo
            )
        }
        return DialogInfo(
            dialogType = RetainTypeNativeV2.RETAIN_TYPE_DEFAULT,
            hasVoucher = hasVoucher,
            selectedInfo = defaultRetainInfo
        )
    }

    /**
     * The SMS or face verify scene wins over hasInputPwd. A null scene is not in the list and
     * falls through to the password checks.
     */
    private fun selectInfoGroups(
        fromScene: LynxKeepDialogFromScene?,
        hasInputPwd: Boolean,
        retainInfoV2NativeBean: CJPayRetainInfoV2NativeBean?,
    ): RetainInfoGroups? {
        return when {
            fromScene in listOf(LynxKeepDialogFromScene.SMS_VERIFY, LynxKeepDialogFromScene.FACE_VERIFY) -> retainInfoV2NativeBean?.verify_retain_info
            hasInputPwd -> retainInfoV2NativeBean?.input_pwd_retain_info
            else -> retainInfoV2NativeBean?.unput_pwd_retain_info
        }
    }

    /**
     * Checks run in a fixed priority order, and the first match returns. First comes the outer
     * fullscreen counter scene, then the default-only flag, then the merchant voucher, then a
     * merchant default type, and last the scene-selected info group.
     */
    private fun createDialogInfo(
        retainInfoV2Config: RetainInfoV2Config,
        retainInfoV2: CJPayRetainInfoV2NativeBean?,
        hasInputPwd: Boolean = false,
        hasVoucher: Boolean = false
    ): DialogInfo {
        if (retainInfoV2Config.fromScene == LynxKeepDialogFromScene.OUTER_FULLSCREEN_COUNTER) { // 外露可压返的场景拦截逻辑
            // A selected pay-type voucher takes priority over every other rule in this scene. The
            // getter is called again for the value, so it must return the same object each time.
            if (retainInfoV2Config.getSelectedPayTypeVoucherInfo() != null) {
                return DialogInfo(
                    dialogType = RetainTypeNativeV2.RETAIN_TYPE_REVERSE_COUNTER,
                    selectedInfo = retainInfoV2Config.getSelectedPayTypeVoucherInfo()
                )
            } else if (retainInfoV2Config.retainShowStyle == 1 && (retainInfoV2Config.getSuperimposedRetainInfo() != null || retainInfoV2?.merchant_retain_info?.voucher_retain_info != null)) {
                // The superimposed info object is changed in place. Its info_for_monitor is
                // overwritten with the merchant voucher's value, which becomes null when there is
                // no merchant voucher. Without superimposed info, the merchant voucher is used
                // unchanged.
                val selectedInfo = retainInfoV2Config.getSuperimposedRetainInfo()?.let{ voucherRetainInfo ->
                    voucherRetainInfo.info_for_monitor = retainInfoV2?.merchant_retain_info?.voucher_retain_info?.info_for_monitor
                    // Merchant messages go before the first non-null message whose voucher_type is
                    // not 1. For example, a superimposed list with types [1, 1, 2] and merchant
                    // messages [A, B] becomes [1, 1, A, B, 2]. A null superimposed list becomes
                    // [A, B].
                    retainInfoV2?.merchant_retain_info?.voucher_retain_info?.retain_msg_list
                        ?.takeIf { it.isNotEmpty() }?.let { postRetainMsgList ->
                            val retainMsgList = voucherRetainInfo.retain_msg_list ?: mutableListOf()
                            val insertIndex = retainMsgList.indexOfFirst { msg ->
                                msg != null && msg.voucher_type != 1 // 第一个 voucher_type 不为 1 的位置
                            }
                            if (insertIndex >= 0) {
                                retainMsgList.addAll(insertIndex, postRetainMsgList) // 插入该位置之前
                            } else {
                                retainMsgList.addAll(postRetainMsgList) // 没有这样的位置，就插入末尾
                            }
                            voucherRetainInfo.retain_msg_list = retainMsgList
                        }
                    return@let voucherRetainInfo
                } ?: retainInfoV2?.merchant_retain_info?.voucher_retain_info

                return DialogInfo(
                    dialogType = RetainTypeNativeV2.RETAIN_TYPE_VOUCHER_LIST,
                    selectedInfo = selectedInfo
                )
            }
        }
        // When the outer scene matched none of its cases, control continues here like any other
        // scene.
        var dialogInfo = DialogInfo(RetainTypeNativeV2.RETAIN_TYPE_DEFAULT)
        // This flag skips all retain data and gives the default type with null info and hasVoucher
        // false. The dialog then uses the final fallback, a horizontal default without a bean.
        if (retainInfoV2Config.showDefaultKeepDialogOnly) {
            return dialogInfo
        }

        // Any merchant voucher info wins over both the merchant type and the info groups.
        retainInfoV2?.merchant_retain_info?.voucher_retain_info?.let { // 默认弹窗，根据merchant_retain_info的类型展示
            return DialogInfo(
                dialogType = RetainTypeNativeV2.MERCHANT_RETAIN_INFO,
                selectedInfo = it
            )
        }
        retainInfoV2?.merchant_retain_info?.let {
            // The merchant default info is passed on even if it is null. getDefaultDialogInfo then
            // returns RETAIN_TYPE_DEFAULT with null info.
            if (it.type == RetainTypeNativeV2.RETAIN_TYPE_DEFAULT.value) {
                return getDefaultDialogInfo(retainInfoV2Config, it.default_retain_info, hasVoucher)
            }
        }

        val infoGroups = selectInfoGroups(retainInfoV2Config.fromScene, hasInputPwd, retainInfoV2)
        // The group's type string is mapped to an enum. The voucher and recommend-face types are
        // only used when their matching data is present. Otherwise the group's default info is
        // used.
        val dialogType = RetainTypeNativeV2.from(infoGroups?.type)
        when {
            dialogType == RetainTypeNativeV2.RETAIN_TYPE_RECOMMEND_FACE &&
                    infoGroups?.recommend_face_verify_info != null ->
                dialogInfo = DialogInfo(
                    dialogType = dialogType,
                    selectedInfo = infoGroups.recommend_face_verify_info
                )

            // A voucher group whose message list is null or empty falls back to the default
            // dialog, so a voucher dialog is never built without messages.
            dialogType == RetainTypeNativeV2.RETAIN_TYPE_VOUCHER &&
                    !infoGroups?.voucher_retain_info?.retain_msg_list.isNullOrEmpty() ->
                dialogInfo = DialogInfo(
                    dialogType = dialogType,
                    selectedInfo = infoGroups?.voucher_retain_info
                )

            else ->
                dialogInfo = getDefaultDialogInfo(retainInfoV2Config, infoGroups?.default_retain_info, hasVoucher)
        }
        return dialogInfo
    }

    /**
     * The first button asks for another verify method. The second button leaves when there is no
     * close icon and re-enters the password otherwise. The third button appears only when
     * top_right_text is non-empty. The top-left close action leaves and is absent when
     * no_close_icon is set, so there is always a way to leave.
     */
    private fun createRecommendFaceDialog(
        activity: Activity,
        voucherRetainInfo: VoucherRetainInfo,
        retainInfoV2Config: RetainInfoV2Config
    ): CJPayKeepDialogNativeV2Base {

        // Null questionnaire entries are dropped, and a missing list becomes empty, so the dialog
        // never receives null items.
        val questionnaireList = voucherRetainInfo.retain_questionnaire?.filterNotNull() ?: listOf()
        return CJPayKeepDialogV2VoucherWithReason(
            activity = activity,
            titleText = voucherRetainInfo.title ?: "",
            questionnaireList = questionnaireList,
            retainGoodsList = voucherRetainInfo.retain_msg_list?.filterNotNull() ?: listOf(),
            firstBtn = KeepDialogBtnConfig(
                btnText = voucherRetainInfo.top_retain_button_text ?: ""
            ) { dialog, params ->
                retainInfoV2Config.eventHandlerMap?.get(LynxDialogEvent.ON_OTHER_VERIFY)?.invoke(
                    dialog,
                    params
                )
            },
            secondBtn = KeepDialogBtnConfig(
                btnText = voucherRetainInfo.bottom_retain_button_text ?: ""
            ) { dialog, params ->
                if (voucherRetainInfo.no_close_icon) {
                    retainInfoV2Config.eventHandlerMap?.get(LynxDialogEvent.ON_CANCEL_AND_LEAVE)?.invoke(
                        dialog, params
                    )
                } else {
                    retainInfoV2Config.eventHandlerMap?.get(LynxDialogEvent.ON_REINPUT_PWD)?.invoke(
                        dialog, params
                    )
                }
            },
            thirdBtn = if (!voucherRetainInfo.top_right_text.isNullOrEmpty()) {
                KeepDialogBtnConfig(
                    btnText = voucherRetainInfo.top_right_text ?: ""
                ) { dialog, params ->
                    retainInfoV2Config.eventHandlerMap?.get(LynxDialogEvent.ON_REINPUT_PWD)?.invoke(
                        dialog, params
                    )
                }
            } else null,
            topLeftBtnAction = if (voucherRetainInfo.no_close_icon) {
                null
            } else {
                { dialog, params ->
                    retainInfoV2Config.eventHandlerMap?.get(LynxDialogEvent.ON_CANCEL_AND_LEAVE)?.invoke(
                        dialog, params
                    )
                }
            }
        )
    }

    /**
     * The first button confirms. The leave action is placed either as a second button (when
     * no_close_icon is set) or as the top-left close action (otherwise), never both. Handlers are
     * looked up when clicked, so a missing map entry does nothing.
     */
    private fun createVoucherDialog(
        activity: Activity,
        voucherRetainInfo: VoucherRetainInfo,
        retainInfoV2Config: RetainInfoV2Config
    ): CJPayKeepDialogNativeV2Base {
        val firstBtnConfig =
            KeepDialogBtnConfig(voucherRetainInfo.top_retain_button_text ?: "") { dialog, params ->
                retainInfoV2Config.eventHandlerMap?.get(LynxDialogEvent.ON_CONFIRM)?.invoke(
                    dialog, params
                )
            }
        val secondBtnConfig =
            KeepDialogBtnConfig(voucherRetainInfo.bottom_retain_button_text ?: "") { dialog, params ->
                retainInfoV2Config.eventHandlerMap?.get(LynxDialogEvent.ON_CANCEL_AND_LEAVE)?.invoke(
                    dialog, params
                )
            }
        val noCloseIcon = voucherRetainInfo.no_close_icon
        return CJPayKeepDialogV2VoucherWithReason(
            activity = activity,
            titleText = voucherRetainInfo.title ?: "",
            questionnaireList = voucherRetainInfo.retain_questionnaire?.filterNotNull()
                ?: listOf(),
            retainGoodsList = voucherRetainInfo.retain_msg_list?.filterNotNull() ?: listOf(),
            firstBtn = firstBtnConfig,
            secondBtn = if (noCloseIcon) secondBtnConfig else null,
            topLeftBtnAction = if (noCloseIcon) null else secondBtnConfig.onClick
        )
    }


    /**
     * True when at least one message in the list has voucher_type 2. Null info, a null list or a
     * list with no such message gives false.
     */
    fun isBonusVoucher(voucherRetainInfo: VoucherRetainInfo?): Boolean {
        return voucherRetainInfo?.retain_msg_list
                ?.filter { it?.voucher_type == 2 }
                ?.isNotEmpty() ?: false
    }
}
