// Stand-in for the verification SDK's server answer (com.bytedance.bdturing.livedetect.net.CommonResponse): the
// status code (200 is success; 0 or less when no answer came), the messages and the data object of one call.
package com.bytedance.bdturing.livedetect.net;

import org.json.JSONObject;

public class CommonResponse {
    public int code;
    public String message;
    public String sec_message;
    public JSONObject data;
}
