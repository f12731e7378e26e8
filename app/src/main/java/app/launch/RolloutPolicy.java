package app.launch;

/**
 * Local debug-login values, read by name through reflection (AndroidLocalDebugLoginConfig). A
 * developer build fills them in; here they are empty, so no debug session is used and the app signs
 * in the normal way.
 */
public final class RolloutPolicy {
    public static final String COZE_LOCAL_ACCOUNT_ID = "";
    public static final String COZE_LOCAL_SESSION_ID = "";
    public static final String COZE_LOCAL_SESSION_ID_SS = "";
    public static final String COZE_LOCAL_SID_TT = "";
    public static final String COZE_LOCAL_REFERER = "";
    public static final String COZE_LOCAL_WEB_ID = "";
    public static final String COZE_LOCAL_WEB_PROBE_URL = "";
    public static final String COZE_LOCAL_WEB_PROBE_BODY = "";
    public static final String COZE_LOCAL_WEB_USER_AGENT = "";
    public static final String COZE_LOCAL_WEB_VERSION = "";

    private RolloutPolicy() {
    }
}
