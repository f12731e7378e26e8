// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.wrapper.BaseCompleteWrapper: the complete
// (result) page's base over its content view, with the steps and result states a page overrides, its trade query
// heart, and its query answer, listener and action listener (none given here, so none).
package com.android.ttcjpaysdk.integrated.counter.wrapper;

import android.content.Context;
import android.view.View;
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean;
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayTradeQueryLiveHeart;

public class BaseCompleteWrapper {
    private final View contentView;
    protected CJPayTradeQueryLiveHeart mTradeQueryLiveHeart;

    public BaseCompleteWrapper(View contentView, int resId) {
        this.contentView = contentView;
    }

    public Context getContext() {
        return contentView.getContext();
    }

    public void onStart() {}

    public void onStop() {}

    public int getContentViewLayoutId() {
        return 0;
    }

    public void bindViews() {}

    public void bindData() {}

    public void initActions() {}

    public void setLoadingViewAndStatusBar(boolean isShow) {}

    public void processNetworkTimeoutStatus() {}

    public void processErrorStatus(String errorCode) {}

    public void processProcessingStatus() {}

    public void processFailStatus() {}

    public void processSuccessStatus() {}

    public void processTimeoutStatus() {}

    public TradeQueryBean getQueryResponseBean() {
        return null;
    }

    public void releaseQuery() {}

    public void logResultPageImp(String style) {}

    public OnCompleteWrapperListener getMOnCompleteWrapperListener() {
        return null;
    }

    public ActionListener getActionListener() {
        return null;
    }

    public interface OnCompleteWrapperListener {
        void onPayButtonClick(String buttonText);
    }

    public interface ActionListener {
        void backToConfirmFragment();
    }
}
