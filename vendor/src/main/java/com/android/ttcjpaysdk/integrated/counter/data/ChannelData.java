/*
 * A plain holder for the values of one payment channel, made of public fields and nested
 * CJPayObject types. Most fields start as empty strings, zero or new instances, so readers can
 * reach nested values without null checks. The exceptions are trade_confirm_response,
 * used_paytype_info and LynxShowInfo.type, which start as null. Two helper methods turn raw fields
 * into flags.
 */
package com.android.ttcjpaysdk.integrated.counter.data;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.ui.data.CJPayForgetPwdBtnInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayNoPwdPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ChannelData implements CJPayObject {

    public int pwd_check_way = 0;
    public boolean need_resign_card = false;
    public String merchant_id = "";
    public String app_id = "";
    public String partner_id = "";
    public String prepay_id = "";
    public String nonce_str = "";
    public String timestamp = "";
    public String order_info = "";
    public String sign = "";
    public String sign_type = "";
    public String mweb_url = "";
    public CashDeskShowConf cashdesk_show_conf = new CashDeskShowConf();
    public CJPayResultPageShowConf result_page_show_conf = new CJPayResultPageShowConf();
    public MerchantInfo merchant_info = new MerchantInfo();
    public CJPayNoPwdPayInfo secondary_confirm_info = new CJPayNoPwdPayInfo();
    public PayTypeInfo paytype_info = new PayTypeInfo();
    public ProcessInfo process_info = new ProcessInfo();
    public TradeInfo trade_info = new TradeInfo();
    public UserInfo user_info = new UserInfo();
    public CJPayPayInfo pay_info = new CJPayPayInfo();
    public CJPayProtocolGroupContentsBean nopwd_guide_info = new CJPayProtocolGroupContentsBean();
    public int show_no_pwd_button = 0;
    public int show_no_pwd_confirm_page = 0;
    public CJPayTopRightBtnInfo top_right_btn_info = new CJPayTopRightBtnInfo();
    public CJPayForgetPwdBtnInfo forget_pwd_btn_info = new CJPayForgetPwdBtnInfo();
    /**
     * Starts as null, unlike sdk_show_info below, so readers must null-check it.
     */
    public JSONObject trade_confirm_response = null;
    public JSONObject sdk_show_info = new JSONObject();
    public String finger_page_style = "";
    public LynxShowInfo lynx_show_info = new LynxShowInfo();
    /**
     * Left null unless it is set. userPayTypeInfoV2 uses that null as its flag.
     */
    public UsePayTypeInfo used_paytype_info;

    /**
     * TextUtils.equals is null-safe, so a null style gives false. The boxed Boolean returned here
     * is therefore never null.
     */
    public Boolean fingerPrintIsHalfWindowStyle() {
        return TextUtils.equals(finger_page_style, "half_page");
    }

    /**
     * True only when used_paytype_info has been assigned, whatever its contents are.
     */
    public boolean userPayTypeInfoV2() {
        return used_paytype_info != null;
    }

    /**
     * Like the outer class, nested objects start as new instances so chained field reads do not
     * hit null.
     */
    public static class CashDeskShowConf implements CJPayObject {
        public String confirm_btn_desc = "";
        public UserAgreement user_agreement = new UserAgreement();
        public boolean whether_show_left_time = false;
        public long left_time = 0;
        public int show_style = 0;
        public BioOpenGuide bio_open_guide = new BioOpenGuide();
    }

    /**
     * Every numeric field starts at zero and every string starts empty.
     */
    public static class CJPayResultPageShowConf implements CJPayObject {
        public int remain_time = 0;
        public int third_remain_time = 0;
        public String success_desc = "";
        public String success_url = "";
        public String success_btn_desc = "";
        public int query_result_times = 0;
        public int show_style = 0;
    }

    /**
     * type is the only field here without a default, so it reads as null until it is set. exts
     * starts as an empty, mutable HashMap.
     */
    public static class LynxShowInfo implements CJPayObject {
        public String url = "";
        public String type;
        public boolean need_jump = false;
        public Map<String, Object> exts = new HashMap<String, Object>();
    }

    /**
     * Every field starts as an empty string.
     */
    public static class UsePayTypeInfo implements CJPayObject {
        public String bank_card_id = "";
        public String card_no_mask = "";
        public String mobile_mask = "";
        public String bank_name = "";
    }
}
