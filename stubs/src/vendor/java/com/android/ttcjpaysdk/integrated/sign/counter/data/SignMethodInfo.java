// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.data.SignMethodInfo: one row of the
// sign counter's pay type list, as its callers fill and read it.
package com.android.ttcjpaysdk.integrated.sign.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

public class SignMethodInfo implements CJPayObject {
    public String icon_url = "";
    public String title = "";
    public String sub_title = "";
    public String sub_title_color = "";
    public String mark = "";
    public String paymentType = "";
    public String status = "";
    public boolean is_sign_withholding;
    public boolean isChecked;
}
