/*
 * Turns each login and account call into an APIRequest and hands it to VENetworkManager.enqueue,
 * which sends it off the calling thread and reports the outcome later on the main thread. Most
 * request methods first check their required strings in a fixed order. The first null or empty one
 * is reported at once through callback.onError on the calling thread, and nothing is sent. When
 * the checks pass, a method builds a parameter map that holds only the optional values present, a
 * URL made of the configured base plus a path, the common headers, and a POST. URL and headers
 * come from VEAccountInit.getConfig, so a request method whose checks pass before
 * VEAccountInit.init throws IllegalStateException to the caller instead of reaching the callback.
 */
package com.bytedance.sdk.veaccount;

import androidx.annotation.Nullable;

import com.bytedance.sdk.veaccount.network.TTHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VEAccountAPI {
    private static final String TAG = "VEAccountAPI";
    
    // API Paths
    private static final String API_GET_LOGIN_CREDENTIAL = "/api/sdk/passport/login/getLoginCredential";
    private static final String API_FIRE_EVENT = "/api/sdk/passport/login/mixtureLogin";
    private static final String API_GET_USER_INFO = "/api/sdk/passport/idp/getUserInfo";
    private static final String API_IDP_SIGNUP = "/api/sdk/passport/idp/registerIdp";
    private static final String API_BIND_THIRD_PARTY = "/api/sdk/passport/idp/bindThirdParty";
    private static final String API_SEND_SMS_CODE = "/api/sdk/passport/sendSmsVerificationCode";
    private static final String API_CHECK_VERIFY_CODE = "/api/sdk/passport/checkVerificationCode";
    private static final String API_GET_AUTH_CODE = "/api/sdk/passport/getAuthCodeForLogin";
    private static final String API_REGISTER_WITH_TEL = "/api/sdk/passport/idp/registerAccountWithTel";
    /**
     * Unlike the paths above, this is a complete URL that encCerts uses without adding the
     * configured base.
     */
    private static final String API_ENC_CERTS = "https://console.volcengine.com/api/passport/security/encCerts";

    // Event Names
    public static final String VELoginEventSendTelCode = "SendTelCode";
    public static final String VELoginEventAuthWithPassword = "AuthAccountWithPassword";
    public static final String VELoginEventSendSecurityTelCode = "SendSecurityTelCode";
    public static final String VELoginEventCheckSecurityTelCode = "CheckSecurityTelCode";
    public static final String VELoginEventSendSecurityEmailCode = "SendSecurityEmailCode";
    public static final String VELoginEventCheckSecurityEmailCode = "CheckSecurityEmailCode";
    public static final String VELoginEventCheckMFACode = "CheckMFACode";
    public static final String VELoginEventIdentitySelection = "IdentitySelection";
    public static final String VELoginEventOneKeyLogin = "AuthWithOneClickLogin";
    public static final String VELoginEventAuthWithIdPTel = "AuthWithIdPTel";
    public static final String VELoginEventRegisterWithToken = "RegisterWithOperatorToken";

    /**
     * Every request goes through this manager. The public constructor lets a caller supply a
     * different one, while getInstance uses the shared VENetworkManager singleton.
     */
    private final VENetworkManager networkManager;
    private static volatile VEAccountAPI instance;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads, and the second null check inside the lock stops two racing first calls from each
     * creating one. Instances built with the public constructor are separate and are never
     * returned here.
     */
    public static VEAccountAPI getInstance() {
        if (instance == null) {
            synchronized (VEAccountAPI.class) {
                if (instance == null) {
                    instance = new VEAccountAPI(VENetworkManager.getInstance());
                }
            }
        }
        return instance;
    }

    public VEAccountAPI(VENetworkManager networkManager) {
        this.networkManager = networkManager;
    }



    /**
     * The only login call with no required argument. A null or empty ticket leaves
     * LoginCredentialId out, so the POST carries only what enqueue adds to every POST.
     */
    public void getLoginCredential(@Nullable String loginTicket, VEAPICallback callback) {
        Map<String, String> params = new HashMap<>();
        if (loginTicket != null && !loginTicket.isEmpty()) {
            params.put("LoginCredentialId", loginTicket);
        }
        APIRequest request = new APIRequest.Builder()
                .url(getBaseUrl() + API_GET_LOGIN_CREDENTIAL)
                .parameters(params)
                .headers(getCommonHeaders())
                .post();
        networkManager.enqueue(request, callback);
    }

    /**
     * Only the ticket is checked. eventName goes in unchecked, so a null name is stored as a null
     * map value.
     */
    public void fireEvent(String loginTicket, String eventName, JSONObject eventParams, boolean needLoginToken, VEAPICallback callback) {
        if (loginTicket == null || loginTicket.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("LoginCredentialId cannot be empty"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("LoginCredentialId", loginTicket);
        params.put("EventName", eventName);
        // EventParams is always present: either the JSON text of eventParams or the empty object
        // {} when none is given.
        if (eventParams != null) {
            params.put("EventParams", eventParams.toString());
        } else {
            params.put("EventParams", "{}");
        }
        // When the flag is false the key is left out entirely rather than sent as false.
        if (needLoginToken) {
            params.put("RequireAuthCodeForLogin", "true");
        }

        APIRequest request = new APIRequest.Builder()
                .url(getBaseUrl() + API_FIRE_EVENT)
                .parameters(params)
                .headers(getCommonHeaders())
                .post();
        networkManager.enqueue(request, callback);
    }

    /**
     * Checks run in argument order, so when both code and source are empty the callback sees only
     * the Code error. The source argument is sent as IDPType.
     */
    public void getUserInfo(String loginCredentialId, String code, String source, VEAPICallback callback) {
        if (loginCredentialId == null || loginCredentialId.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("LoginCredentialId cannot be empty"));
            return;
        }
        if (code == null || code.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("Code cannot be empty"));
            return;
        }
        if (source == null || source.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("IDPType cannot be empty"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("LoginCredentialId", loginCredentialId);
        params.put("Code", code);
        params.put("IDPType", source);
        APIRequest request = new APIRequest.Builder()
                .url(getBaseUrl() + API_GET_USER_INFO)
                .parameters(params)
                .headers(getCommonHeaders())
                .post();
        networkManager.enqueue(request, callback);
    }

    /**
     * The three required values are checked in order. authToken is sent as Code, which is why its
     * error message names Code.
     */
    public void idpSignupForCredential(String loginCredentialId, String idpType, String authToken, @Nullable String phone, @Nullable String phoneToken, VEAPICallback callback) {
        if (loginCredentialId == null || loginCredentialId.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("LoginCredentialId cannot be empty"));
            return;
        }
        if (idpType == null || idpType.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("IDPType cannot be empty"));
            return;
        }
        if (authToken == null || authToken.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("Code cannot be empty"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("LoginCredentialId", loginCredentialId);
        params.put("IDPType", idpType);
        params.put("Code", authToken);
        // Phone and phoneToken are independent, so either one may be sent without the other.
        if (phone != null && !phone.isEmpty()) {
            params.put("SecurePhone", phone);
        }
        if (phoneToken != null && !phoneToken.isEmpty()) {
            params.put("PhoneCode", phoneToken);
        }
        APIRequest request = new APIRequest.Builder()
                .url(getBaseUrl() + API_IDP_SIGNUP)
                .parameters(params)
                .headers(getCommonHeaders())
                .post();
        networkManager.enqueue(request, callback);
    }

    /**
     * Only the credential and the IDP type are required; each optional value is added only when
     * present.
     */
    public void bindThirdParty(String loginCredentialId, String idpType, @Nullable String authToken, @Nullable Long accountId, @Nullable String phone, VEAPICallback callback) {
        if (loginCredentialId == null || loginCredentialId.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("LoginCredentialId cannot be empty"));
            return;
        }
        if (idpType == null || idpType.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("IDPType cannot be empty"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("LoginCredentialId", loginCredentialId);
        params.put("IDPType", idpType);
        if (authToken != null && !authToken.isEmpty()) {
            params.put("Code", authToken);
        }
        // The account id is sent as its decimal text; for example, 42L becomes 42.
        if (accountId != null) {
            params.put("AccountId", accountId.toString());
        }
        // Here the phone goes under UserName, not SecurePhone as in idpSignupForCredential.
        if (phone != null && !phone.isEmpty()) {
            params.put("UserName", phone);
        }

        APIRequest request = new APIRequest.Builder()
                .url(getBaseUrl() + API_BIND_THIRD_PARTY)
                .parameters(params)
                .headers(getCommonHeaders())
                .post();
        networkManager.enqueue(request, callback);
    }

    /**
     * The number is sent exactly as given under Mobile. It is checked only for null or empty, not
     * for format.
     */
    public void sendSmsVerificationCode(String phone, VEAPICallback callback) {
        if (phone == null || phone.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("Mobile cannot be empty"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", phone);
        APIRequest request = new APIRequest.Builder()
                .url(getBaseUrl() + API_SEND_SMS_CODE)
                .parameters(params)
                .headers(getCommonHeaders())
                .post();
        networkManager.enqueue(request, callback);
    }

    @Deprecated
    public void checkVerifyCode(String phone, String code, VEAPICallback callback) {
        // Sends Mobile and Code. Both are required and are checked in that order.
        if (phone == null || phone.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("Mobile cannot be empty"));
            return;
        }
        if (code == null || code.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("Code cannot be empty"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("Mobile", phone);
        params.put("Code", code);
        APIRequest request = new APIRequest.Builder()
                .url(getBaseUrl() + API_CHECK_VERIFY_CODE)
                .parameters(params)
                .headers(getCommonHeaders())
                .post();
        networkManager.enqueue(request, callback);
    }

    public void getAuthCodeForLogin(String loginCredentialId, String loginToken, VEAPICallback callback) {
        if (loginCredentialId == null || loginCredentialId.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("LoginToken cannot be empty"));
            return;
        }
        if (loginToken == null || loginToken.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("UserInfo cannot be empty"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("LoginToken", loginCredentialId);
        params.put("UserInfo", loginToken);
        APIRequest request = new APIRequest.Builder()
                .url(getBaseUrl() + API_GET_AUTH_CODE)
                .parameters(params)
                .headers(getCommonHeaders())
                .post();
        networkManager.enqueue(request, callback);
    }

    /**
     * The phone is checked before the credential, and the credential is sent as TelTicket.
     */
    public void registerAccountWithTel(String phone, String loginCredentialId, VEAPICallback callback) {
        if (phone == null || phone.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("SecurePhone cannot be empty"));
            return;
        }
        if (loginCredentialId == null || loginCredentialId.isEmpty()) {
            if (callback != null) callback.onError(new IllegalArgumentException("TelTicket cannot be empty"));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("SecurePhone", phone);
        params.put("TelTicket", loginCredentialId);
        APIRequest request = new APIRequest.Builder()
                .url(getBaseUrl() + API_REGISTER_WITH_TEL)
                .parameters(params)
                .headers(getCommonHeaders())
                .post();
        networkManager.enqueue(request, callback);
    }

    /**
     * Sends a GET with no parameters and no common headers. The raw flag is passed on to
     * APIResponse.responseWithJSONObject inside enqueue. This method does not read the config
     * itself.
     */
    public void encCerts(VEAPICallback callback) {
        APIRequest request = new APIRequest.Builder()
                .url(API_ENC_CERTS)
                .rawResponse(true)
                .get();
        networkManager.enqueue(request, callback);
    }

    /**
     * Throws IllegalStateException before init. The result is joined to paths that start with a
     * slash, so a base that ends in a slash produces a double slash.
     */
    private String getBaseUrl() {
        return VEAccountInit.getConfig().baseURL();
    }

    /**
     * Builds a new list on each call: the config headers first, in the map's iteration order, then
     * signin-client-type. The client-type header is added even when the config returns null
     * headers. If the config map already has that name, the list holds both entries.
     */
    private List<TTHeader> getCommonHeaders() {
        Map<String, String> headers = VEAccountInit.getConfig().getNetworkCommonHeaders();
        List<TTHeader> tList = new ArrayList<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                tList.add(new TTHeader(entry.getKey(), entry.getValue()));
            }
        }
        tList.add(new TTHeader("signin-client-type", VEAccountInit.getConfig().clientType()));
        return tList;
    }
}
