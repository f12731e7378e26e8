/*
 * Builds analytics events for the native retain dialog shown during payment and sends each one
 * through CJPayCallBackCenter. Every public method picks an event code and passes a lambda of
 * extra fields to teaEvent. teaEvent fills in the shared fields: retain type, dialog kind, trade
 * number, voucher texts and activity labels, source scene, merchant and trace ids, and pairs taken
 * from the tea_params string. The lambda runs last, so its keys replace shared keys of the same
 * name. The event is sent even when building stops partway through.
 */
package com.android.ttcjpaysdk.base.ui.dialog.nativev2

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.ktextension.safeCreate
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.android.ttcjpaysdk.base.ktextension.toMap
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.RetainInfoV2Config
import com.android.ttcjpaysdk.base.ui.data.RetainMsg
import com.android.ttcjpaysdk.base.ui.data.UIComponent
import com.android.ttcjpaysdk.base.ui.data.VoucherRetainInfo
import com.android.ttcjpaysdk.base.ui.dialog.LynxKeepDialogFromScene
import org.json.JSONObject

object CJPayNativeV2TeaUtils {

    private const val EVENT_DIALOG_SHOW = "wallet_password_keep_pop_show"
    private const val EVENT_DIALOG_CLICK= "wallet_password_keep_pop_click"

    private const val O_EVENT_DIALOG_SHOW = "wallet_o_cashier_keep_pop_show"
    private const val O_EVENT_DIALOG_CLICK = "wallet_o_cashier_keep_pop_click"

    private const val WALLET_CASHIER_KEEP_POP_SHOW_IMP = "wallet_cashier_keep_pop_imp"
    private const val BTNWALLET_KEEP_POP_CLICK1 = "wallet_cashier_keep_pop_click1"
    private const val WALLET_KEEP_POP_CLICK2 = "wallet_cashier_keep_pop_click2"

    private const val QUESTIONER_MSG_LIST = "questioner_msg_list"
    private const val QUESTIONER_BTN_NAME = "btn_name"

    /**
     * voucherRetainInfo is typed Any?, so only a VoucherRetainInfo instance adds voucher fields
     * and any other value is silently skipped. is_discount falls back to "0" when it is null or
     * empty.
     */
    private fun teaEvent(
        eventCode: String,
        voucherRetainInfo: Any?,
        dialogType: RetainTypeNativeV2,
        tradeNo: String,
        retainInfoV2Config: RetainInfoV2Config,
        doExtra: (json: JSONObject) -> Unit = {},
    ) {
        val json = JSONObject()
        try {
            json.put("payment_verify_keep_type", dialogType.value)
            json.put("keep_pop_type", keepPopTypeMap(dialogType, retainInfoV2Config.fromScene))
            json.put("trade_no", tradeNo)

            (voucherRetainInfo as? VoucherRetainInfo)?.let { voucherRetainInfo ->
                json.put("is_discount", voucherRetainInfo.is_discount?.takeIf { it.isNotEmpty() } ?: "0")
                json.put("main_verify", voucherRetainInfo.top_retain_button_text)
                json.put("other_verify", voucherRetainInfo.bottom_retain_button_text)
                json.put("title", voucherRetainInfo.title)
                // The activity_label format depends on the type. MERCHANT_RETAIN_INFO uses only
                // the first message's left_msg. REVERSE_COUNTER stores a list of
                // mapToActivityLabel strings. Every other type joins activityLabelTrans results
                // with joinToString's default ", " separator, so labels "A" and "B" become "A, B".
                when (dialogType) {
                    RetainTypeNativeV2.MERCHANT_RETAIN_INFO -> {
                        voucherRetainInfo.retain_msg_list?.firstOrNull()?.let { retainMsg ->
                            retainMsg.left_msg?.let { leftMsg -> json.put("activity_label", leftMsg) }
                        }
                    }
                    RetainTypeNativeV2.RETAIN_TYPE_REVERSE_COUNTER -> {
                        // O单专用tea参数
                        val list = voucherRetainInfo.retain_msg_list?.map { mapToActivityLabel(it) }
                        // default_activity and activity_id come from the first message marked
                        // choose == true. Null entries fail that check. When no message is chosen,
                        // both keys are left out.
                        voucherRetainInfo.retain_msg_list?.filter { it?.choose == true }?.takeIf {
                            it.isNotEmpty()
                        }?.let {
                            json.put("default_activity", mapToActivityLabel(it[0]))
                            json.put("activity_id", it[0]?.voucher_no_list)
                        }
                        json.put("activity_label", list)
                    }
                    else -> {
                        json.put(
                            "activity_label",
                            voucherRetainInfo.retain_msg_list?.joinToString { activityLabelTrans(it) }
                        )
                    }
                }
            }
            json.put("source_page_name", retainInfoV2Config.fromScene)

            retainInfoV2Config.extraData?.let { extras ->
                json.put("merchant_id", extras.optString("merchant_id"))
                json.put("trace_id", extras.optString("trace_id"))
                // Because of runCatching, a tea_params value that cannot be parsed does not cancel
                // the event. Pairs already copied stay in the payload. These pairs are put after
                // trade_no and the other shared keys, so they can overwrite them.
                runCatching {
                    extras.optString("tea_params")
                        .safeCreate()
                        .toMap()
                        .forEach {
                            json.put(it.key, it.value)
                        }
                }
            }
            // The per-event fields go in last, so they win over any shared or tea_params key with
            // the same name.
            doExtra(json)
        } catch (e: java.lang.Exception) {

        }
        // This call sits outside the try block. If an earlier put throws, the event is still sent
        // with whatever fields were set before the failure.
        CJPayCallBackCenter.getInstance().onEvent(eventCode, json)
    }

    /**
     * Kotlin string templates print a null value as "null". With right "10", tag null and left
     * "off", the result is "10nulloff".
     */
    internal fun mapToActivityLabel(retainMsg: RetainMsg?): String {
        return "${retainMsg?.right_msg}${retainMsg?.tag_msg}${retainMsg?.left_msg}"
    }

    /**
     * The SMS and face verify scenes override the dialog type and always give "verify_dialog". A
     * null scene falls through to the type mapping. This when is used as an expression, so it must
     * cover every RetainTypeNativeV2 value.
     */
    private fun keepPopTypeMap(dialogType: RetainTypeNativeV2, fromScene: LynxKeepDialogFromScene?): String {
        if (listOf(
                LynxKeepDialogFromScene.SMS_VERIFY, LynxKeepDialogFromScene.FACE_VERIFY
            ).contains(fromScene)
        ) {
            return "verify_dialog"
        } else {
            return when (dialogType) {
                RetainTypeNativeV2.RETAIN_TYPE_VOUCHER -> "voucher_dialog"
                RetainTypeNativeV2.RETAIN_TYPE_RECOMMEND_FACE -> "face_check_dialog"
                RetainTypeNativeV2.MERCHANT_RETAIN_INFO -> "retain_type_merchant_voucher"
                RetainTypeNativeV2.RETAIN_TYPE_REVERSE_COUNTER -> "0"
                RetainTypeNativeV2.RETAIN_TYPE_DEFAULT -> "default_dialog"
                RetainTypeNativeV2.RETAIN_TYPE_DEFAULT_COUNTER -> "default_dialog_counter"
                RetainTypeNativeV2.RETAIN_TYPE_VOUCHER_LIST -> "voucher_list"
            }
        }
    }

    /**
     * 挽留弹窗中活动枚举值转中文
     */
    internal fun activityLabelTrans(retainMsg: RetainMsg?): String {
        // A null message gives an empty label rather than "null".
        retainMsg ?: return ""
        val left = retainMsg.left_msg ?: ""
        val right = retainMsg.right_msg ?: ""

        // The unit is appended even when left_msg is empty. An unknown or null left_msg_type adds
        // no unit.
        val leftType = when (retainMsg.left_msg_type) {
            "amount" -> "元"
            "discount" -> "折"
            else -> ""
        }
        // tag_msg appears only when tag_position is exactly "left". Example: right "X", tag "Y" at
        // "left", left "5", type "amount" gives "XY5元". With tag_position "right", the result is
        // "X5元".
        val center = if (retainMsg.tag_position == "left" && !retainMsg.tag_msg.isNullOrEmpty()) {
            retainMsg.tag_msg
        } else ""
        return right + center + left + leftType
    }

    /**
     * These three types send the o_cashier show and click codes. The questioner events below use
     * fixed codes for every type.
     */
    private fun isORetainCounter(dialogType: RetainTypeNativeV2): Boolean {
        return listOf(
            RetainTypeNativeV2.RETAIN_TYPE_REVERSE_COUNTER,
            RetainTypeNativeV2.RETAIN_TYPE_VOUCHER_LIST,
            RetainTypeNativeV2.RETAIN_TYPE_DEFAULT_COUNTER
        ).contains(dialogType)
    }

    fun teaShow(
        voucherRetainInfo: Any?,
        dialogType: RetainTypeNativeV2,
        tradeNo: String,
        retainInfoV2Config: RetainInfoV2Config,
    ) {
        teaEvent(
            eventCode = if (isORetainCounter(dialogType)) O_EVENT_DIALOG_SHOW else EVENT_DIALOG_SHOW,
            voucherRetainInfo,
            dialogType,
            tradeNo,
            retainInfoV2Config
        )
    }

    /**
     * Unlike teaShow, retainInfoV2Config comes before tradeNo here, so positional callers must
     * keep that order.
     */
    fun teaClick(
        voucherRetainInfo: Any?,
        dialogType: RetainTypeNativeV2,
        retainInfoV2Config: RetainInfoV2Config,
        tradeNo: String,
        buttonName: String? = "",
        buttonVerify: String? = "",
        chooseRetainMsg: RetainMsg? = null,
        questionerStr: String = "",
    ) {
        teaEvent(
            eventCode = if (isORetainCounter(dialogType)) O_EVENT_DIALOG_CLICK else EVENT_DIALOG_CLICK,
            voucherRetainInfo,
            dialogType,
            tradeNo,
            retainInfoV2Config
        ) {
            // button_verify is written only alongside a non-empty buttonName. Empty or null names
            // leave out both keys.
            if (!buttonName.isNullOrEmpty()) {
                it.safePut("button_name", buttonName)
                it.safePut("button_verify", buttonVerify)
            }
            chooseRetainMsg?.let { chooseRetainMsg ->
                it.safePut("chose_activity", mapToActivityLabel(chooseRetainMsg))
            }
            // pick_reason is omitted when questionerStr is empty.
            questionerStr.takeIf { str -> str.isNotEmpty() }?.let { pickReason ->
                it.safePut("pick_reason", pickReason)
            }
        }
    }

    fun teaQuestionerShow(
        voucherRetainInfo: Any?,
        dialogType: RetainTypeNativeV2,
        tradeNo: String,
        retainInfoV2Config: RetainInfoV2Config,
        questionerList: List<UIComponent?>?
    ) {
        // Null components are dropped before their text values are collected. When questionerList
        // itself is null, no list key is added.
        teaEvent(WALLET_CASHIER_KEEP_POP_SHOW_IMP, voucherRetainInfo, dialogType, tradeNo, retainInfoV2Config) {
            questionerList?.filterNotNull()?.map { component -> component.text }?.let { list ->
                it.safePut(QUESTIONER_MSG_LIST, list)
            }
        }
    }

    fun teaQuestionerClick(
        voucherRetainInfo: Any?,
        dialogType: RetainTypeNativeV2,
        tradeNo: String,
        retainInfoV2Config: RetainInfoV2Config,
        questionerStr: String
    ) {
        teaEvent(BTNWALLET_KEEP_POP_CLICK1, voucherRetainInfo, dialogType, tradeNo, retainInfoV2Config) {
            it.safePut(QUESTIONER_BTN_NAME, questionerStr)
        }
    }

    fun teaQuestionerLeave(
        voucherRetainInfo: Any?,
        dialogType: RetainTypeNativeV2,
        tradeNo: String,
        retainInfoV2Config: RetainInfoV2Config,
        questionerStr: String?,
        leaveButtonName: String? = ""
    ) {
        teaEvent(WALLET_KEEP_POP_CLICK2, voucherRetainInfo, dialogType, tradeNo, retainInfoV2Config) {
            // Unlike teaClick, button_name is written here even when leaveButtonName is empty or
            // null.
            questionerStr?.let { itLet->
                it.safePut(QUESTIONER_BTN_NAME, itLet)
            }
            it.safePut("button_name", leaveButtonName)
        }
    }
}
