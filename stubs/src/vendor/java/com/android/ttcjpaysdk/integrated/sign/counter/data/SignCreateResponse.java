// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.data.SignCreateResponse: the sign
// counter's order response, with the fields its callers read: the pay types to sign with (their order, the default,
// how many show folded, each one's texts, icon, mark, availability and sign state).
package com.android.ttcjpaysdk.integrated.sign.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.util.ArrayList;

public class SignCreateResponse implements CJPayObject {
    public Data data;

    public static class Data implements CJPayObject {
        public int show_num;
        public String default_ptcode = "";
        public ArrayList<String> sorted_ptcodes = new ArrayList<>();
        public ArrayList<PayTypeItem> paytype_items = new ArrayList<>();
    }

    public static class PayTypeItem implements CJPayObject {
        public String ptcode = "";
        public String icon_url = "";
        public String title = "";
        public String sub_title = "";
        public String sub_title_color = "";
        public String mark = "";
        public int status;
        public int sign_status;
    }
}
