// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.sign.counter.data.SignCreateResponse: the sign
// counter's order response, with the fields its callers read: the pay types to sign with (their order, the default,
// how many show folded, each one's texts, icon, mark, availability and sign state; the show config's trade text and
// time left; the tracking metrics), the sign process, and the code and error. The server's success rule is in no file:
// no response counts as ok.
package com.android.ttcjpaysdk.integrated.sign.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;

import java.util.ArrayList;
import org.json.JSONObject;

public class SignCreateResponse implements CJPayObject {
    public Data data;
    public String code = "";
    public String process = "";
    public Error error = new Error();

    public boolean isResponseOk() {
        return false;
    }

    public static class Error implements CJPayObject {
        public String msg = "";
    }

    public static class CashdeskShowConf implements CJPayObject {
        public String trade_desc = "";
        public long left_time_s;
        public boolean whether_show_left_time;
    }

    public static class Data implements CJPayObject {
        public int show_num;
        public JSONObject fe_metrics = new JSONObject();
        public CashdeskShowConf cashdesk_show_conf = new CashdeskShowConf();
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
