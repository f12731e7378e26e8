// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.beans.ShareData: the counter's state that
// its pages share, with the members its callers read and write: the checkout, trade confirm and trade query responses,
// the host info, the outer pay info, the chosen pay method (its type, its row, the UnionPay row), the open counter
// pages, the cards short of funds, and a page's own flags. It keeps what it is given that a file reads back. The rules that read the
// responses (the chosen card's type and name, the combine-on-confirm and game counter styles, whether an extra trade
// query follows a pay) are in no file: they answer none (null) or no (false).
package com.android.ttcjpaysdk.integrated.counter.beans;

import android.app.Activity;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.CounterTradeConfirmResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;
import java.util.ArrayList;

public class ShareData {
    /** The counter's checkout response; null until a checkout answers. */
    public static CounterResponseBean checkoutResponseBean;

    /** The chosen pay method's type ("wx", "alipay", "dypay", "qrcode", ...); null until one is chosen. */
    public static String selectMethod;

    public static String getSelectMethod() {
        return selectMethod;
    }

    /** The trade confirm response; null until a confirm answers. */
    public static CounterTradeConfirmResponseBean tradeConfirmResponseBean;
    public static TradeQueryBean tradeQueryResponseBean;
    public static CJPayHostInfo hostInfo;
    public static OuterPayInfo outerPayInfo = new OuterPayInfo();
    public static boolean isUnionPayAvailable;
    public static boolean isUserActiveToMethod;
    public static ArrayList<Activity> counterActivities = new ArrayList<>();
    public static ArrayList<String> insufficientCardIds;
    public static ArrayList<String> combineInsufficientCardIds;
    public static String insufficientTipStr;
    private static PayTypeItemInfo payTypeItemInfo;

    public boolean updateDataAndView;
    public String bindCardVoucher;
    public PaymentMethodInfo selectPaymentMethodInfo;
    public PaymentMethodInfo unionPayMethodInfo;
    public boolean isShowInsufficient;

    /** The platform pay type's item info; an empty item until one is set. */
    public static PayTypeItemInfo getCJPayPayTypeItemInfo() {
        return payTypeItemInfo != null ? payTypeItemInfo : new PayTypeItemInfo();
    }

    public static void setCJPayPayTypeItemInfo(PayTypeItemInfo info) {
        payTypeItemInfo = info;
    }

    public static void clearCJPayCreditPayTypeItemInfo() {
    }

    /** The combine type and the credit voucher list's scroll place: no file reads them back, so not kept. */
    public static void setCombineType(String type) {
    }

    public static void setCreditPayVoucherScrollPos(int pos) {
    }

    public static void resetDataWhenCounterClose() {
    }

    public static String getSelectCardType() {
        return null;
    }

    public static String getSelectCardName() {
        return null;
    }

    public static boolean isConfirmPageCombineStyle() {
        return false;
    }

    public static boolean isGameNewCounterStyle() {
        return false;
    }

    public static boolean isNeedExtraJhTradeQuery() {
        return false;
    }
}
