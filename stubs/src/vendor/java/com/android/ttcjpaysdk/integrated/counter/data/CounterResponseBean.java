// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean: the counter's
// checkout response, with the fields its callers read: the cashier's show config (page and result page styles, the
// remaining time, the aggregator's result page style and whether a result page is asked for, the select card's URL, the JSON key the pay
// app's front info passes it on under).
package com.android.ttcjpaysdk.integrated.counter.data;

import com.android.ttcjpaysdk.base.json.CJPayObject;
import java.util.ArrayList;
import org.json.JSONObject;

public class CounterResponseBean implements CJPayObject {
    public Data data;
    public String code = "";
    public Error error = new Error();

    /** Whether the answer is ok is a rule in no file: no. */
    public boolean isResponseOk() {
        return false;
    }

    public static class Error implements CJPayObject {
        public String msg = "";
    }

    /** The answer's extras: a toast for the page. */
    public static class Exts implements CJPayObject {
        public String toast = "";
    }

    public static class Data implements CJPayObject {
        public CashdeskShowConf cashdesk_show_conf;
        public ArrayList<TypeItems> paytype_items = new ArrayList<>();
        public JSONObject fe_metrics = new JSONObject();
        public TradeInfo trade_info = new TradeInfo();
        public Exts exts;
    }

    public static class CashdeskShowConf implements CJPayObject {
        public int show_style;
        public long left_time_s;
        public boolean whether_show_left_time;

        /** Whether the page is the after-query style is a rule in no file: no. */
        public boolean isAfterQuery() {
            return false;
        }

        public int result_page_show_style;
        public Long remain_time_s;
        public String jh_result_page_style = "";
        public String need_result_page = "";
        public String lynx_url = "";

        public String needResultPage() {
            return need_result_page;
        }
    }
}
