// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.fragment.CJPayConfirmFragment: the counter's
// confirm page, with what its owner calls on it and the listener it calls back. A plain page: it draws nothing, has
// no panel (null, height 0) and does not take back presses.
package com.android.ttcjpaysdk.integrated.counter.fragment;

import android.content.Context;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.ui.data.IconTips;
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData;
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseConfirmWrapper;
import org.json.JSONObject;

public class CJPayConfirmFragment extends Fragment {
    public ShareData shareData;
    public ActionListener actionListener;

    public interface ActionListener {
        void startVerifyForPwd();
        void startVerifyForCvv();
        void gotoMethodFragment();
        void gotoCombinePayFragment();
        void gotoCompleteFragment();
        void gotoBindCard(boolean isNeedBankSign, JSONObject bankCardUrl);
        void gotoQrCodeFragment();
        void startVerifyForCardSign();
        void startVerifyFingerprint();
        boolean isLocalEnableFingerprint();
        void isLocalFingerprintTokenCleared(Context context, String uid, CJPayHostInfo combine, Boolean isSame);
        void setCheckoutResponseBean(JSONObject response);
        void closeAll();
        void startPayWithoutPwd();
        void startVerifyForAddPwd();
        void onCombinePayLimitDialogClick(int limitCode);
        boolean isBackButtonPressed();
        void onClickIconTips(IconTips content);
        void tradeCreateWithFallBack();
        void startVerifyToken();
        void toCreditActivate();
        void gotoTransferPay();
    }

    public View getPanelView() {
        return null;
    }

    public int getPanelHeight() {
        return 0;
    }

    public BaseConfirmWrapper getWrapper() {
        return null;
    }

    public boolean handleBackPressed() {
        return false;
    }

    public void showLoading(int type) {
    }

    public void hideLoading() {
    }

    public void hideLoadingNotDelayed(boolean hide) {
    }

    public void showLayer() {
    }

    public void hideLayer() {
    }

    public void onTimeChange(String text) {
    }

    public void onScreenOrientationSet(int requestedOrientation) {
    }

    public void refreshSelectData() {
    }

    public void updateDataAndView() {
    }

    public void rebuildPage() {
    }

    public void handleCombineBalanceLimit(JSONObject params, boolean fromTradeCreate, String payType, String code,
            String failReason) {
    }
}
