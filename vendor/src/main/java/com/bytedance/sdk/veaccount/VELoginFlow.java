/*
 * Runs a multi-step account login as a state machine on top of VEAccountAPI. A login credential is
 * fetched first, then an event specific to the login type is fired, and each server reply goes
 * through processFireEvent, which works out the next operation and moves currentState. When the
 * server reports Blank, the registration or bind branches are taken. Success paths converge on
 * handleLoginSuccess, which exchanges the token and user info for an auth code before entering
 * LOGGED_IN. Every caller notification (state change, event result, error) is posted to the main
 * looper. loginCredentialId, loginParameters, currentState and the step timings are shared between
 * API callbacks and the public follow-up methods. Those methods read loginParameters, which only
 * beginWithLoginType sets, so it has to be called first.
 */
package com.bytedance.sdk.veaccount;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录流程状态机
 * 
 * <p>实现以下登录流程：</p>
 * <ol>
 *   <li>获取登录凭证 (getLoginCredential)</li>
 *   <li>根据登录类型触发对应事件，并按返回状态流转</li>
 * </ol>
 * 
 * <p>状态流转：</p>
 * <pre>
 * Blank -> (未注册) -> 注册流程 -> LoggedIn (终态)
 * Blank -> (已注册) -> LoggedIn (终态)
 * Blank -> Pending (NextOperation) -> ...
 * Blank -> Authenticated (IdentitySelection) -> LoggedIn (终态)
 * </pre>
 */
public class VELoginFlow {
    
    /**
     * Used only as the log tag when building the local JSON for the SMS-code result fails.
     */
    private static final String TAG = "VELoginFlow";
    private static final String VENextOperationCheckAndRegistryThirdParty = "CheckAndRegistryThirdParty";
    private static final String VENextOperationSecurityTelRequired = "SecurityTelRequired"; // 未认证安全手机号，需要验证
    /**
     * Used as both name and event of the operation emitted after a registration SMS is sent;
     * nextOperation routes this event to checkAndRegisterWithThirdParty.
     */
    private static final String VEInnerEventRegistryThirdParty = "CheckAndRegistryThirdParty";
    /**
     * Used as both name and event of the bind operation; nextOperation routes this event to
     * handleBindThirdParty instead of sending it to the server.
     */
    private static final String VEInnerEventBindThirdParty = "BindThirdParty";
    /**
     * Event set on the SecurityTelRequired operation built in registerWithThirdParty;
     * nextOperation routes it to sendRegistrationVerificationCode.
     */
    private static final String VEInnerEventSendSmsVerificationCode = "SendSmsVerificationCode";
    
    /**
     * Shared API instance; every network step of the flow goes through it and reports back through
     * a VEAPICallback.
     */
    private final VEAccountAPI accountAPI;
    private final VELoginCallback callback;
    /**
     * Bound to the main looper, so callback methods run on the main thread even when API replies
     * arrive elsewhere.
     */
    private final Handler mainHandler;
    
    /**
     * Starts as BLANK and changes only in transitionToState; processFireEvent handles a Blank
     * reply only while this is still BLANK.
     */
    private VELoginState currentState;
    private VELoginType loginType;
    /**
     * Set from each getLoginCredential reply and replaced by the third-party paths; fireEvent,
     * getUserInfo, bindThirdParty and idpSignupForCredential all send the value current at call
     * time.
     */
    private String loginCredentialId;
    /**
     * Keys read from this map: phoneNumber, Tel, username, password, EncryptionKeyId,
     * IDPType/IdpType, Code/code, token, appId and gwAuth.
     */
    private Map<String, Object> loginParameters;
    
    /**
     * Start time in epoch milliseconds per step name; starting the same step again overwrites the
     * earlier start.
     */
    private final Map<String, Long> stepStartTimes = new HashMap<>();
    /**
     * For each finished step, holds its duration in milliseconds and a "<step>_success" flag of 1
     * or 0; nothing in this class reads it back.
     */
    private final Map<String, Object> stepDurations = new HashMap<>();
    
    /**
     * 构造函数
     * @param callback 状态回调
     */
    public VELoginFlow(VELoginCallback callback) {
        this.callback = callback;
        this.accountAPI = VEAccountAPI.getInstance();
        // A new flow begins in BLANK so that the first Blank reply from the server can trigger
        // registration.
        this.currentState = VELoginState.BLANK;
        // The handler targets the main looper rather than the constructing thread, so callbacks
        // still arrive on the main thread when the flow is built on a background thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
    
    /**
     * 开始 登录流程
     * @param loginType 登录类型
     * @param parameters 登录参数
     */
    public void beginWithLoginType(VELoginType loginType, Map<String, Object> parameters) {
        // Stored before the credential request, because the switch in startLoginFlow's callback
        // reads it.
        this.loginType = loginType;
        // A copy is taken, so later changes to the caller's map do not affect the flow; null
        // becomes an empty map, so later lookups return null instead of throwing.
        this.loginParameters = parameters != null ? new HashMap<>(parameters) : new HashMap<>();
        
        // 第一步：获取登录凭证
        startLoginFlow();
    }
    
    /**
     * 初始化登录凭证
     */
    private void initializeLoginCredential() {
        // A null credential id asks for a new credential. The returned id is stored, and then
        // startLoginFlow is called, which requests a credential of its own.
        accountAPI.getLoginCredential(null, new VEAPICallback() {
            @Override
            public void onSuccess(APIResponse response) {
                try {
                    JSONObject result = response.getResult();
                    // getString throws when LoginCredentialId is missing; the catch below reports
                    // that as InvalidParameters.
                    loginCredentialId = result.getString("LoginCredentialId");
                    
                    // 继续登录流程
                    startLoginFlow();
                    
                } catch (JSONException e) {
                    // A reply without a parsable credential id ends the attempt here; no state
                    // change is made.
                    notifyError(new VEError("InvalidParameters",
                        "Failed to parse login credential: " + e.getMessage()));
                }
            }
            
            @Override
            public void onError(Exception error) {
                notifyError(error);
            }
        });
    }
    
    /**
     * 开始登录流程
     */
    private void startLoginFlow() {
        // 记录流程开始时间
        recordStepStart("initialize_credential");
        // Passing null requests a new credential. The initialize_credential timing covers this
        // single round trip.
        accountAPI.getLoginCredential(null, new VEAPICallback() {
            @Override
            public void onSuccess(APIResponse response) {
                // 记录获取凭证步骤完成
                recordStepEnd("initialize_credential", true);
                
                try {
                    JSONObject result = response.getResult();
                    // getString throws when the id is absent, so such a reply ends in an
                    // InvalidParameters error before any login-type dispatch.
                    loginCredentialId = result.getString("LoginCredentialId");
                    // 根据登录类型选择不同的流程
                    switch (loginType) {
                        case PHONE:
                            // 手机号验证码登录
                            startPhoneLogin();
                            break;
                        case PASSWORD:
                            // 用户名密码登录
                            startPasswordLogin();
                            break;
                        case THIRD_PARTY:
                            // 第三方登录
                            startThirdPartyLogin();
                            break;
                        case ENTERPRISE:
                            // 企业登录
                            startEnterpriseLogin();
                            break;
                        case CARRIER:
                            // 运营商登录
                            startCarrierLogin();
                            break;
                        default:
                            // Reached by login types without a case above; the flow stops with an
                            // error and stays in its current state.
                            notifyError(new VEError("InvalidParameters",
                                "不支持的登录方式"));
                            break;
                    }
                } catch (JSONException e) {
                    notifyError(new VEError("InvalidParameters", 
                        "Failed to parse login credential: " + e.getMessage()));
                }
            }

            @Override
            public void onError(Exception error) {
                // 记录获取凭证步骤失败
                recordStepEnd("initialize_credential",  false);
                // The credential step is marked failed before the error is passed to the caller
                // unchanged.
                notifyError(error);
            }
        });
    }
    
    /**
     * 开始手机号登录流程
     */
    private void startPhoneLogin() {
        try {
            // 从参数中获取手机号
            String phoneNumber = (String) loginParameters.get("phoneNumber");
            // An empty string counts as missing, exactly like an absent key.
            if (phoneNumber == null || phoneNumber.isEmpty()) {
                notifyError(new VEError("InvalidParameters", 
                    "Phone number is required"));
                return;
            }
           
            // 发送验证码事件
            JSONObject sendCodeParams = new JSONObject();
            // The number is sent under the key Tel in the SendTelCode event.
            sendCodeParams.put("Tel", phoneNumber);
            
            // This operation is passed as tempOperation, so processFireEvent reports it ahead of
            // any NextOperation in the reply. If its Event is empty, processNextOperationEvent
            // sets it to AuthWithIdPTel, the same event submitVerificationCode fires.
            VENextOperation tempOperation = new VENextOperation("VerifyPhoneCode");
            fireEvent("SendTelCode", sendCodeParams, tempOperation);
            
        } catch (JSONException e) {
            notifyError(new VEError("InvalidParameters", 
                "Failed to create login parameters: " + e.getMessage()));
        }
    }
    /**
     * 开始密码登录
     * 
     */
    private void startPasswordLogin() {
        try {
            String username = (String) loginParameters.get("username");
            String password = (String) loginParameters.get("password");
            
            // Both credentials must be non-empty before anything is sent; the username is checked
            // first, so when both are missing the error names only the username.
            if (username == null || username.isEmpty()) {
                notifyError(new VEError("InvalidParameters", 
                    "Username is required"));
                return;
            }
            
            if (password == null || password.isEmpty()) {
                notifyError(new VEError("InvalidParameters", 
                    "Password is required"));
                return;
            }

            JSONObject params = new JSONObject();
            params.put("Identity", username);
            params.put("Password", password);
            // The key is forwarded only when it is a non-empty String; any other value type is
            // silently left out.
            Object encryptionKeyId = this.loginParameters.get("EncryptionKeyId");
            if (encryptionKeyId instanceof String && !((String) encryptionKeyId).isEmpty()){
                params.put("EncryptionKeyId", encryptionKeyId);
            }
            // No tempOperation is given, so the next step comes from the reply's NextOperation, or
            // from IdentitySelection when the state is Authenticated.
            fireEvent("AuthAccountWithPassword", params, null);
            
        } catch (JSONException e) {
            notifyError(new VEError("InvalidParameters", 
                "Failed to create login parameters: " + e.getMessage()));
        }
    }
    
    /**
     * 开始第三方登录
     * 调用 getUserInfo 接口，然后处理后续流程
     * 
     */
    private void startThirdPartyLogin() {
        try {
            // Only the exact key IDPType is accepted here, while the bind and register methods
            // also fall back to IdpType.
            String thirdPartyType = (String) this.loginParameters.get("IDPType");
            if (thirdPartyType == null || thirdPartyType.isEmpty()) {
                notifyError(new VEError("InvalidParameters", 
                    "Third party type (IDPType) is required"));
                return;
            }
            String code = (String) this.loginParameters.get("Code");
            if (code == null || code.isEmpty()) {
                notifyError(new VEError("InvalidParameters", 
                    "Authorization code is required for third party login"));
                return;
            }
            // The get_user_info timing starts only after both parameters pass validation, so a
            // rejected call records no start.
            recordStepStart("get_user_info");
            // Sends the credential obtained in startLoginFlow together with the authorization code
            // and provider type.
            this.accountAPI.getUserInfo(this.loginCredentialId, code, thirdPartyType, new VEAPICallback() {
                @Override
                public void onSuccess(APIResponse response) {
                    // 记录获取用户信息步骤完成
                    recordStepEnd("get_user_info", true);
                    JSONObject result = response.getResult();
                    // optString returns an empty string when the key is absent, so the emptiness
                    // test below decides which branch runs.
                    String loginCredentialId = result.optString("LoginCredentialId");
                    // A credential id in the reply means the third-party account is already
                    // usable. Without one, the flow goes on to check whether to bind or register.
                    if (loginCredentialId != null && !loginCredentialId.isEmpty()) {
                        VELoginFlow.this.handleThirdPartyLoginSuccess(response.getResult());
                    }else{
                        // 无LoginCredentialId，可能需要绑定手机号
                        VELoginFlow.this.handleThirdPartyLoginFailure(null, response.getResult());
                    }
                }

                @Override
                public void onError(Exception error) {
                    // 记录获取用户信息步骤失败
                    recordStepEnd("get_user_info",  false);
                    VELoginFlow.this.notifyError(error);
                }
            });
            
        } catch (Exception e) {
            // The catch is for Exception rather than JSONException, so a non-String value under
            // IDPType or Code, which fails its cast, also ends up here as InvalidParameters.
            this.notifyError(new VEError("InvalidParameters", 
                "Failed to create login parameters: " + e.getMessage()));
        }
    }

    private void handleThirdPartyLoginSuccess(JSONObject result) {
        try {
            // 检查 result 中是否包含 LoginCredentialId 和 UserInfo
            String newLoginCredentialId = result.optString("LoginCredentialId");
            String userInfo = result.optString("UserInfo");
            JSONObject thirdPartyUserInfo = result.optJSONObject("ThirdPartyUserInfo");
            
            if (newLoginCredentialId == null || newLoginCredentialId.isEmpty() || 
                userInfo == null || userInfo.isEmpty()) {
                notifyError(new VEError("LoginFailed",
                    "未获取到登录凭证或用户信息"));
                return;
            }

            // 更新 loginCredentialId 为新的凭证 ID
            this.loginCredentialId = newLoginCredentialId;
            
            // 构造包含 LoginToken 和 UserInfo 的 JSONObject
            JSONObject loginData = new JSONObject();
            
            // LoginToken 就是 LoginCredentialId
            loginData.put("LoginToken", newLoginCredentialId);
            // handleLoginSuccess requires LoginToken and UserInfo, so this object is shaped to
            // pass its checks.
            loginData.put("UserInfo", userInfo);
            
            // 将 ThirdPartyUserInfo 也放入 loginData
            if (thirdPartyUserInfo != null) {
                // Copied so that the LOGGED_IN state data, which carries this object as "result",
                // also exposes the provider's user info.
                loginData.put("ThirdPartyUserInfo", thirdPartyUserInfo);
            }
            
            // 调用 handleLoginSuccess 进行统一的登录成功处理（获取AuthCode等）
            this.handleLoginSuccess(loginData);
            
        } catch (JSONException e) {
            this.notifyError(new VEError("InvalidParameters",
                "Failed to parse login result: " + e.getMessage()));
        }
    }
    
    /**
     * 处理第三方登录失败的情况
     * 这里需要判断是否是未注册导致的失败。如果是，就需要走注册流程
     * @param error 原始错误
     * @param result 登录结果JSON
     */
    private void handleThirdPartyLoginFailure(Exception error, JSONObject result) {
        // 1. 查询当前凭证状态
        String credentialId = this.loginCredentialId;
        // Queries the current credential by id to learn its CurState, which decides between
        // bind/register and ordinary event handling.
        this.accountAPI.getLoginCredential(credentialId, new VEAPICallback() {
            @Override
            public void onSuccess(APIResponse response) {
                try {
                    JSONObject credentialResult = response.getResult();
                    String newCredentialId = credentialResult.getString("LoginCredentialId");
                    // The id returned by the server replaces the stored one, even when it is the
                    // same value.
                    VELoginFlow.this.loginCredentialId = newCredentialId; 
                    // getString throws when CurState is absent, which ends in an InvalidParameters
                    // error.
                    String curState = credentialResult.getString("CurState");
                    
                    // 状态为 Blank：需要绑定或注册
                    if ("Blank".equals(curState)) {
                        if (result != null) {
                            JSONObject secSecurityTel = result.optJSONObject("SecSecurityTel");
                            JSONObject loginTel = result.optJSONObject("LoginTel");
                            JSONArray accountList = new JSONArray();
                            
                            // 1. 从 SecSecurityTel 获取
                            if (secSecurityTel != null && secSecurityTel.has("AccountList")) {
                                JSONArray list = secSecurityTel.optJSONArray("AccountList");
                                if (list != null) {
                                    for (int i=0; i<list.length(); i++) accountList.put(list.get(i));
                                }
                            }
                            
                            // 2. 从 LoginTel 获取
                            if (loginTel != null && loginTel.has("AccountList")) {
                                JSONArray list = loginTel.optJSONArray("AccountList");
                                if (list != null) {
                                    for (int i=0; i<list.length(); i++) accountList.put(list.get(i));
                                }
                            }
                            
                            // Any candidate account means the caller is asked to bind rather than
                            // register; neither registration nor the SMS path runs.
                            if (accountList.length() > 0) {
                                // 发现关联账号，直接提示绑定，跳过注册流程
                                
                                VELoginEventResult eventResult = new VELoginEventResult();
                                JSONObject raw = new JSONObject();
                                raw.put("AccountList", accountList);
                                // The raw response holds only the merged AccountList, so the
                                // caller picks an account from it.
                                eventResult.setRawResponse(raw);
                                
                                // 构造绑定的 NextOperation
                                VENextOperation nextOp = new VENextOperation();
                                nextOp.setName(VEInnerEventBindThirdParty);
                                // Event equals the name so that nextOperation routes it to
                                // handleBindThirdParty. The caller is expected to put IdentityID
                                // into the params when passing it back.
                                nextOp.setEvent(VEInnerEventBindThirdParty);
                                nextOp.setParams(new JSONObject());
                                eventResult.setNextOperation(nextOp);
                                
                                // Only an event result is sent here; the state stays as it was
                                // until binding succeeds.
                                notifyEventResult(eventResult, null);
                                return;
                            }
                        
                            String mobile = null;
                            if (result.optJSONObject("ThirdPartyUserInfo") != null) {
                                // optString yields an empty string when Mobile is absent, which
                                // registerWithThirdParty treats as having no phone.
                                mobile = result.optJSONObject("ThirdPartyUserInfo").optString("Mobile");
                            }
                            boolean phoneRegionValid = false;
                            if (result.optJSONObject("Extra") != null) {
                                // Without Extra, or without the flag, the region counts as
                                // invalid, which forces the security-phone step.
                                phoneRegionValid = result.optJSONObject("Extra").optBoolean("PhoneRegionValid", false);
                            }
                            // Either emits a SecurityTelRequired operation or signs up directly,
                            // depending on the phone and the region flag.
                            registerWithThirdParty(mobile, phoneRegionValid);

                        }else{
                            notifyError(error);
                            return;
                        }
                    } else {
                        // 非 Blank 状态，按事件返回结果处理
                        VELoginFlow.this.processFireEvent("GetLoginCredential", credentialResult, null);
                    }
                    
                } catch (JSONException e) {
                    notifyError(new VEError("InvalidParameters", 
                        "Failed to parse login credential: " + e.getMessage()));
                }
            }
            
            @Override
            public void onError(Exception error) {
                notifyError(error);
            }
        });
    }
    
    /**
     * 开始运营商登录
     * 一键登录
     */
    private void startCarrierLogin() {
        try {
            // 从参数中获取 token, appId, gwAuth
            String token = (String) loginParameters.get("token");
            String appId = (String) loginParameters.get("appId");
            String gwAuth = (String) loginParameters.get("gwAuth");

            // gwAuth is optional. Because org.json drops a key that is put with a null value,
            // GWAuth is omitted from the request when absent.
            if (token == null || token.isEmpty() || appId == null || appId.isEmpty()) {
                notifyError(new VEError("InvalidParameters",
                        "Missing required fields: token or appId"));
                return;
            }

            JSONObject params = new JSONObject();
            params.put("Token", token);
            params.put("AppId", appId);
            params.put("GWAuth", gwAuth);

            // 调用 fireEvent "AuthWithOneClickLogin"
            fireEvent("AuthWithOneClickLogin", params, null);

        } catch (JSONException e) {
            notifyError(new VEError("InvalidParameters",
                    "Failed to create carrier login parameters: " + e.getMessage()));
        }
    }

    /**
     * 触发事件
     * @param eventName 事件名称
     * @param params 事件参数
     * @param tempOperation 可能需要的操作
     */
    private void fireEvent(String eventName, JSONObject params, VENextOperation tempOperation) {
        
        // 调用后端事件处理
        accountAPI.fireEvent(this.loginCredentialId, eventName, params, true, new VEAPICallback() {
            // The same event name is passed on so processFireEvent can work out the next event and
            // pick the registration branch.
            @Override
            public void onSuccess(APIResponse response) {
                VELoginFlow.this.processFireEvent(eventName, response.getResult(), tempOperation);
            }
            
            @Override
            public void onError(Exception error) {
                // A failed request is reported as is, with no extra service data attached.
                VELoginFlow.this.notifyError(error);
            }
        });
    }

    /**
     * 处理事件返回，根据状态码进行处理
     * @param firedEvent 触发的事件名称
     * @param result 返回的结果
     * @param tempOperation 事件中定义的下一步操作
     */
    private void processFireEvent(String firedEvent, JSONObject result, VENextOperation tempOperation) {
        try { 
            // A null result is rejected before any field is read.
            if (result == null) {
                notifyError(new VEError("InvalidParameters",
                    "无效的响应格式"));
                return;
            }

            // 解析响应状态
            String curState = result.optString("CurState");
            
            // Every reply produces an onEventResult before any state change. Both are posted in
            // order to the same handler, so the caller sees the event result first.
            VELoginEventResult eventResult = new VELoginEventResult();
            eventResult.setRawResponse(result);
            VENextOperation finalOperation = null;
            // The next operation is chosen in this order: the supplied tempOperation, then the
            // reply's NextOperation, then a synthesized IdentitySelection when the state is
            // Authenticated.
            if (tempOperation != null) {
                eventResult.setNextOperation(tempOperation);
                finalOperation = tempOperation;
            } else if (result.has("NextOperation")) {
                // getJSONObject throws when NextOperation is not an object; the generic catch
                // below turns that into InvalidParameters.
                JSONObject nextOperationData = result.getJSONObject("NextOperation");
                VENextOperation nextOp = new VENextOperation();
                // Only Name and Params are copied, and Event is left for processNextOperationEvent
                // to derive.
                nextOp.setName(nextOperationData.optString("Name"));
                if (nextOperationData.has("Params")) {
                    nextOp.setParams(nextOperationData.optJSONObject("Params"));
                }
                eventResult.setNextOperation(nextOp);
                finalOperation = nextOp;
            } else if ("Authenticated".equals(curState)) {
                // 状态为 Authenticated 时，强制生成身份选择操作
                VENextOperation autoOp = new VENextOperation();
                // Name and event are both set, so processNextOperationEvent leaves this operation
                // unchanged.
                autoOp.setName("IdentitySelection");
                autoOp.setEvent("IdentitySelection");
                // 不设置 params
                
                eventResult.setNextOperation(autoOp);
                finalOperation = autoOp;
            }
            
            // 根据 Name 和已触发的事件补全下一步操作的 Event
            if (finalOperation != null) {
                // Runs before the event result is posted, so the caller receives the operation
                // with its Event already filled.
                processNextOperationEvent(finalOperation, firedEvent);
            }

            // 通知事件结果
            notifyEventResult(eventResult, null);
            
            // 根据状态处理
            if ("LoggedIn".equals(curState)) {
                // 登录完成
                VELoginFlow.this.handleLoginSuccess(result);
            } else if ("Authenticated".equals(curState)) {
                // 已认证，但可能需要进一步操作
                Map<String, Object> data = new HashMap<>();
                data.put("result", result);
                data.put("nextOperation", eventResult.getNextOperation());
                // transitionToState returns early when the state is unchanged, so repeated
                // Authenticated replies give no further onStateChanged, only event results.
                transitionToState(VELoginState.AUTHENTICATED, data);
            } else if ("Pending".equals(curState)) {
                // 进入 Pending 状态，必须处理 nextOperation
                if (eventResult.getNextOperation() != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("result", result);
                    data.put("nextOperation", eventResult.getNextOperation());
                    // A second Pending reply from PENDING brings no state callback; its new
                    // operation reaches the caller only through onEventResult.
                    transitionToState(VELoginState.PENDING, data);
                } else {
                    // A Pending reply without any next operation leaves the caller nothing to act
                    // on, so it becomes an error.
                    notifyError(new VEError("PendingStateMissingNextOperation", 
                        "Pending状态缺少下一步操作"));
                }
            } else if ("Blank".equals(curState) && this.currentState == VELoginState.BLANK) {
                // 状态为 Blank：可能是未注册，或者需要绑定/注册
                if ("AuthWithIdPTel".equals(firedEvent) || "AuthAccountWithPassword".equals(firedEvent)) {
                    // Only a phone-code or password reply reaches registration.
                    // handleRegistrationFlow then accepts only PHONE and THIRD_PARTY, so Blank
                    // after a password login ends in AuthFailed.
                    handleRegistrationFlow(result);
                }
                if ("AuthWithOneClickLogin".equals(firedEvent)){
                    // A Blank reply to a one-click login starts operator-token registration
                    // immediately.
                    handleRegisterWithTokenFlow(result);
                }
            } else {
                // 不期望的状态，不做处理
            }
            
        } catch (Exception e) {
            // Catches everything in the handler, including JSON errors, and reports them with the
            // exception message.
            this.notifyError(new VEError("InvalidParameters",
                "Failed to process login response: " + e.getMessage()));
        }
    }
    
    /**
     * 处理输入的下一步事件名称
     * @param operation 下一步操作
     * @param firedEvent 已触发的事件名称
     */
    private void processNextOperationEvent(VENextOperation operation, String firedEvent) {
        // An Event that is already set is never changed; only an empty one is derived.
        if (operation.getEvent() == null || operation.getEvent().isEmpty()) {
            String name = operation.getName();
            // Maps known operation names to the event the caller should fire next.
            if ("VerifyPhoneCode".equals(name)) {
                operation.setEvent("AuthWithIdPTel");
            }
            else if ("SecurityTelRequired".equals(name)) {
                operation.setEvent("SendSecurityTelCode");
            }
            else if ("SecurityTelVerificationRequired".equals(name)) {
                operation.setEvent("SendSecurityTelCode");
            }
            else if ("VerifyUserPassword".equals(name)) {
                operation.setEvent("AuthAccountWithPassword");
            }

            // The fired event takes precedence over the name. For example, name
            // SecurityTelRequired after SendSecurityTelCode first gets SendSecurityTelCode and
            // then CheckSecurityTelCode.
            if (firedEvent != null) {
                if ("SendSecurityTelCode".equals(firedEvent)) {
                    operation.setEvent("CheckSecurityTelCode");
                }
                else if ("SendSecurityEmailCode".equals(firedEvent)) {
                    operation.setEvent("CheckSecurityEmailCode");
                }
            }
        }
    }

    /**
     * 处理注册流程
     * @param result 登录返回结果
     */
    private void handleRegistrationFlow(JSONObject result) {
        // Only phone and third-party logins have an automatic registration path.
        if (this.loginType == VELoginType.PHONE) {
            // 手机号注册流程
            this.registerWithPhone(result);
        } else if (this.loginType == VELoginType.THIRD_PARTY) {
            // 第三方注册流程
            this.registerWithThirdParty(result);
        } else {
            // Any other login type ends with AuthFailed when the server reports an unregistered
            // account.
            notifyError(new VEError("AuthFailed", "当前登录方式不支持自动注册"));
        }
    }

    private void handleRegisterWithTokenFlow(JSONObject result){
        // The reply is not used; the event goes out with empty params and the current credential
        // id.
        this.fireEvent("RegisterWithOperatorToken", new JSONObject(), null);
    }

    /**
     * 手机号注册
     * @param result 登录返回结果
     */
    private void registerWithPhone(JSONObject result) {

        // Tel is used only when phoneNumber is null. An empty phoneNumber does not fall back, so
        // {"phoneNumber":"","Tel":"x"} ends in the missing-parameters error.
        String phoneNumber = (String) this.loginParameters.get("phoneNumber");

        // 回退到 Tel 参数
        if (phoneNumber == null) {
            phoneNumber = (String) this.loginParameters.get("Tel");
        }
        
        // 从 result 中获取 TelTicket
        String telTicket = result.optString("TelTicket");
        
        // Both the phone number and the TelTicket from the Blank reply are required.
        if (phoneNumber == null || phoneNumber.isEmpty() || 
            telTicket == null || telTicket.isEmpty()) {
            notifyError(new VEError("InvalidParameters",
                "缺少手机号注册所需参数"));
            return;
        }
        
        // 调用统一注册接口
        this.accountAPI.registerAccountWithTel(phoneNumber, telTicket, new VEAPICallback() {
             // The registration result must carry LoginToken or LoginCredentialId plus UserInfo,
             // or handleLoginSuccess reports LoginFailed.
             @Override
             public void onSuccess(APIResponse response) {
                 // 注册成功后，直接调用处理登录成功逻辑，获取 AuthCode
                 handleLoginSuccess(response.getResult());
             }
             
             @Override
             public void onError(Exception error) {
                 notifyError(error);
             }
         });
    }

    /**
     * 手动绑定第三方账号
     * @param identityId 绑定的身份 ID
     */
    public void handleBindThirdParty(Long identityId) {
        // IDPType is tried first and then IdpType; Code is tried first and then code. Only null
        // triggers each fallback.
        String thirdType = (String) this.loginParameters.get("IDPType");
        if (thirdType == null) {
            thirdType = (String) this.loginParameters.get("IdpType");
        }
        String code = (String) this.loginParameters.get("Code");
        if (code == null) {
            code = (String) this.loginParameters.get("code");
        }
        
        // An empty provider type or code is rejected before any request is made.
        if (thirdType == null || thirdType.isEmpty() || 
            code == null || code.isEmpty()) {
            notifyError(new VEError("InvalidParameters",
                "缺少第三方绑定所需参数"));
            return;
        }
        
        // identityId stays null when the caller's params had no IdentityID key.
        this.accountAPI.bindThirdParty(this.loginCredentialId, thirdType, code, identityId, "", new VEAPICallback() {
            @Override
            public void onSuccess(APIResponse response) {
                // A successful bind follows the same auth-code step as any other login.
                handleLoginSuccess(response.getResult());
            }
            
            @Override
            public void onError(Exception error) {
                notifyError(error);
            }
        });
    }

    /**
     * 第三方注册
     * @param result 登录返回结果
     */
    private void registerWithThirdParty(JSONObject result) {
        try {
            // 尝试从 ThirdPartyUserInfo 获取手机号
            String inputPhoneNumber = null;
            // Uses the same extraction rules as the Blank branch of handleThirdPartyLoginFailure
            // before calling the two-argument overload.
            JSONObject thirdPartyUserInfo = result.optJSONObject("ThirdPartyUserInfo");
            if (thirdPartyUserInfo != null) {
                inputPhoneNumber = thirdPartyUserInfo.optString("Mobile");
            }
            
            // 检查 Extra.PhoneRegionValid 字段
            boolean phoneRegionValid = false;
            JSONObject extra = result.optJSONObject("Extra");
            if (extra != null) {
                phoneRegionValid = extra.optBoolean("PhoneRegionValid", false);
            }
            registerWithThirdParty(inputPhoneNumber, phoneRegionValid);
        } catch (Exception e) {
            // The catch is for Exception, so any failure here is reported as AuthFailed carrying
            // its message.
            notifyError(new VEError("AuthFailed",
                "处理第三方注册失败: " + e.getMessage()));
        }
    }

    /**
     * 第三方注册
     * @param inputPhoneNumber 输入的手机号
     * @param phoneRegionValid 手机号区号是否有效
     */
    private void registerWithThirdParty(String inputPhoneNumber, boolean phoneRegionValid) {
        // Uses the same key fallbacks as handleBindThirdParty.
        String thirdType = (String) this.loginParameters.get("IDPType");
        if (thirdType == null) {
            thirdType = (String) this.loginParameters.get("IdpType");
        }
        String code = (String) this.loginParameters.get("Code");
        if (code == null) {
            code = (String) this.loginParameters.get("code");
        }
        
        if (thirdType == null || thirdType.isEmpty() || 
            code == null || code.isEmpty()) {
            notifyError(new VEError("InvalidParameters",
                "缺少第三方注册所需参数"));
            return;
        }
        
        // Without a phone, or when the region is not confirmed valid, nothing is sent. The caller
        // instead gets SecurityTelRequired with event SendSmsVerificationCode, which nextOperation
        // routes to sendRegistrationVerificationCode.
        if (inputPhoneNumber == null || inputPhoneNumber.isEmpty()  || !phoneRegionValid) {
            // 手机号为空或区号无效，通知业务方先绑定安全手机号，下一步事件为 SendSmsVerificationCode
            VELoginEventResult eventResult = new VELoginEventResult();
            JSONObject resultforFriendlyTip = new JSONObject();
            
            // The raw response is an empty object, since this result is built locally rather than
            // returned by the server.
            eventResult.setRawResponse(resultforFriendlyTip);
            VENextOperation friendlyTipNextOperation = new VENextOperation();
            friendlyTipNextOperation.setName("SecurityTelRequired");
            friendlyTipNextOperation.setEvent("SendSmsVerificationCode");
            friendlyTipNextOperation.setParams(new JSONObject());
            eventResult.setNextOperation(friendlyTipNextOperation);
            notifyEventResult(eventResult, null);
            return;
        }
        
        // 调用统一注册接口
        accountAPI.idpSignupForCredential(this.loginCredentialId, thirdType, code, null, null, new VEAPICallback() {
            @Override
            public void onSuccess(APIResponse response) {
                handleLoginSuccess(response.getResult());
            }
            @Override
            public void onError(Exception error) {
                notifyError(error);
            }
        });

    }

    /**
     * 注册验证码校验 并 注册
     * @param inputPhoneNumber 输入的手机号
     * @param verificationCode 验证码
     */
    public void checkAndRegisterWithThirdParty(String inputPhoneNumber, String verificationCode) {
        // Both inputs must be non-empty. The code placeholder that
        // sendRegistrationVerificationCode puts in params is an empty string, so the caller has to
        // fill it.
        if (inputPhoneNumber == null || inputPhoneNumber.isEmpty() || 
            verificationCode == null || verificationCode.isEmpty()) {
            notifyError(new VEError("InvalidParameters", 
                "缺少手机号或验证码参数"));
            return;
        }
        
        String thirdType = (String) this.loginParameters.get("IDPType");
        if (thirdType == null) {
            thirdType = (String) this.loginParameters.get("IdpType");
        }
        String code = (String) this.loginParameters.get("Code");
        if (code == null) {
            code = (String) this.loginParameters.get("code");
        }
        
        if (thirdType == null || thirdType.isEmpty() || 
            code == null || code.isEmpty()) {
            notifyError(new VEError("InvalidParameters",
                "缺少第三方注册所需参数"));
            return;
        }
        
        // The idp_signup timing covers only the sign-up request, not the earlier parameter checks.
        recordStepStart("idp_signup");
         // 调用统一注册接口
         accountAPI.idpSignupForCredential(this.loginCredentialId, thirdType, code, inputPhoneNumber, verificationCode, new VEAPICallback() {
             @Override
             public void onSuccess(APIResponse response) {
                recordStepEnd("idp_signup",  true);
                 // Like every registration path, this hands the result to handleLoginSuccess for
                 // the auth code.
                 handleLoginSuccess(response.getResult());
             }

             @Override
             public void onError(Exception error) {
                recordStepEnd("idp_signup",  false);
                 // The step is marked failed first, then the API error goes to the caller
                 // unchanged.
                 notifyError(error);
             }
         });
    }
    
    /**
     * 处理登录成功，提取 AuthCodeForLogin
     * @param result 登录成功后的返回结果
     */
    private void handleLoginSuccess(JSONObject result) {
        try {
            // 1. LoginToken: 实际上就是 LoginCredentialId
            // 如果返回了 LoginToken 则优先使用，否则使用 LoginCredentialId
            String loginToken = result.optString("LoginToken");
            // optString yields an empty string when the key is missing, so LoginCredentialId is
            // used as the token only when LoginToken is absent or empty.
            if (loginToken.isEmpty()) {
                loginToken = result.optString("LoginCredentialId");
            }
            String userInfo = result.optString("UserInfo");

            // Both values are required for the auth-code request; either one empty ends in
            // LoginFailed.
            if (loginToken.isEmpty() || userInfo.isEmpty()) {
                notifyError(new VEError("LoginFailed",
                    "登录失败：未获取到登录凭证或用户信息"));
                return;
            }
            // The token and user info are exchanged for the code that marks the end of the flow.
            accountAPI.getAuthCodeForLogin(loginToken, userInfo, new VEAPICallback() {
                @Override
                public void onSuccess(APIResponse response) {
                    JSONObject responseResult = response.getResult();
                    String authCode = responseResult.optString("AuthCodeForLogin");
                    
                    // An empty or missing AuthCodeForLogin is a failure even when the request
                    // itself succeeded.
                    if (!authCode.isEmpty()) {
                        Map<String, Object> loginData = new HashMap<>();
                        // The state data carries the object given to this method, not the
                        // auth-code response.
                        loginData.put("result", result);
                        loginData.put("authCode", authCode);
                        // LOGGED_IN is entered only here, and only after an auth code has been
                        // received.
                        transitionToState(VELoginState.LOGGED_IN, loginData);
                    } else {
                        notifyError(new VEError("LoginFailed",
                            "登录失败：未获取到授权码"));
                    }
                }
                
                @Override
                public void onError(Exception error) {
                    notifyError(error);
                }
            });
            
        } catch (Exception e) {
            notifyError(new VEError("LoginFailed",
                "登录失败：" + e.getMessage()));
        }
    }
    
    /**
     * 手动处理 NextOperation（供外部调用）
     * @param nextOperation 下一步操作
     */
    public void nextOperation(VENextOperation nextOperation) {
        // A null operation or a null event is rejected before any routing.
        if (nextOperation == null || nextOperation.getEvent() == null) {
            notifyError(new VEError("InvalidParameters", 
                "Invalid next operation"));
            return;
        }
        // The three inner events are handled locally; any other event is sent to the server
        // through fireEvent.
        if (VEInnerEventSendSmsVerificationCode.equals(nextOperation.getEvent())) {
            // 发送注册验证码
            String inputPhoneNumber = null;
            if (nextOperation.getParams()!= null) {
                // optString yields an empty string when securePhone is absent, which
                // sendRegistrationVerificationCode then rejects.
                inputPhoneNumber = nextOperation.getParams().optString("securePhone");
            }
            sendRegistrationVerificationCode(inputPhoneNumber);
        }
        else if (VEInnerEventRegistryThirdParty.equals(nextOperation.getEvent())) {
            String inputPhoneNumber = null;
            if (nextOperation.getParams()!= null) {
                inputPhoneNumber = nextOperation.getParams().optString("securePhone");
            }
            String inputVerificationCode = null;
            if (nextOperation.getParams()!= null) {
                // Reads the code the caller put into the params of the CheckAndRegistryThirdParty
                // operation.
                inputVerificationCode = nextOperation.getParams().optString("code");
            }
            // 校验注册验证码
            checkAndRegisterWithThirdParty(inputPhoneNumber, inputVerificationCode);
        }
        else if (VEInnerEventBindThirdParty.equals(nextOperation.getEvent())) {
            // 绑定第三方账号
            Long identityId = null;
            if (nextOperation.getParams()!= null) {
                // The has check keeps identityId null when the key is absent, rather than the 0
                // that optLong would return.
                if (nextOperation.getParams().has("IdentityID")) {
                identityId = nextOperation.getParams().optLong("IdentityID");
                }
            }
            handleBindThirdParty(identityId);
        }
        else{
            // 执行下一步操作
            JSONObject params = nextOperation.getParams();
            // Params are forwarded as given, possibly null; no tempOperation is passed, so the
            // reply decides the next step.
            fireEvent(nextOperation.getEvent(), params, null);
        }
    }
    
    /**
     * 手机号注册，发送验证码
     * @param inputPhoneNumber 输入或识别的手机号
     */
    public void sendRegistrationVerificationCode(String inputPhoneNumber) {
        // An empty or null number fails before any timing is recorded.
        if (inputPhoneNumber == null || inputPhoneNumber.isEmpty()) {
            notifyError(new VEError("InvalidParameters", 
                    "缺少手机号参数"));
            return;
        }
        // 记录发送验证码步骤开始
        recordStepStart("send_registration_verification_code");
        // A successful send produces a CheckAndRegistryThirdParty operation; no state change is
        // made.
        accountAPI.sendSmsVerificationCode(inputPhoneNumber, new VEAPICallback() {
                @Override
                public void onSuccess(APIResponse response) {
                    recordStepEnd("send_registration_verification_code", true);
                    // 发送成功，生成 CheckAndRegistryThirdParty 操作
                    VELoginEventResult eventResult = new VELoginEventResult();
                    JSONObject resultforFriendlyTip = new JSONObject();
                    try {
                        // A failure to build this small object is only logged, and the event
                        // result is still sent.
                        resultforFriendlyTip.put("success", true);
                    } catch (JSONException e) {
                        Log.e(TAG, "Failed to create response", e);
                    }
                    eventResult.setRawResponse(resultforFriendlyTip);
                    VENextOperation newOperation = new VENextOperation();
                    newOperation.setName(VEInnerEventRegistryThirdParty);
                    // Event equals the name so that nextOperation routes the operation to
                    // checkAndRegisterWithThirdParty.
                    newOperation.setEvent(VEInnerEventRegistryThirdParty);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("securePhone", inputPhoneNumber);
                        // An empty placeholder that the caller replaces with the received SMS code
                        // before passing the operation back.
                        params.put("code", "");
                    } catch (JSONException e) {
                        Log.e(TAG, "Failed to create params", e);
                    }
                    newOperation.setParams(params);
                    eventResult.setNextOperation(newOperation);
                    
                    // 通知结果，让业务方展示输入框
                    notifyEventResult(eventResult, null);
                }
                
                @Override
                public void onError(Exception error) {
                    recordStepEnd("send_registration_verification_code", false);
                    notifyError(error);
                }
            });
    }
    
    /**
     * 提交验证码
     * @param code 验证码
     */
    public void submitVerificationCode(String code) {
        try {
            JSONObject params = new JSONObject();
            // The code is sent in an AuthWithIdPTel event, with IdpType fixed to Tel.
            params.put("Code", code);
            params.put("IdpType", "Tel");
            fireEvent("AuthWithIdPTel", params, null);
        } catch (JSONException e) {
            // A JSON building failure is reported as InvalidParameters; no event is fired.
            notifyError(new VEError("InvalidParameters",
                "Failed to create verification parameters: " + e.getMessage()));
        }
    }
    
    /**
     * 状态转换
     * @param newState 新状态
     * @param data 状态数据
     */
    private void transitionToState(VELoginState newState, Map<String, Object> data) {
        VELoginState oldState = this.currentState;
        // Moving to the same state is ignored, so no duplicate onStateChanged reaches the caller.
        if(newState == oldState) {
            return;
        }
        // The field is updated at once, while the callback runs later on the main thread.
        this.currentState = newState;
        if (data == null) {
            data = new HashMap<>();
        }
        // A final copy is needed for the lambda; a null data map reaches the callback as an empty
        // map.
        final Map<String, Object> finalData = data;
        mainHandler.post(() -> {
            // The callback is checked when the posted task runs, not when it is posted.
            if (callback != null) {
                callback.onStateChanged(this, newState, oldState, finalData);
            }
        });
    }
    
    /**
     * 通知事件结果
     * @param result 事件结果
     * @param error 错误信息
     */
    private void notifyEventResult(VELoginEventResult result, Exception error) {
        // Results are posted, so the caller gets them on the main thread in posting order.
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onEventResult(this, result, error);
            }
        });
    }
    
    /**
     * 通知事件结果
     * @param result 事件结果
     * @param error 错误信息
     */
    private void notifyEventResult(JSONObject result, Exception error) {
        // Wraps a raw JSON reply in an event result without a next operation.
        VELoginEventResult eventResult = new VELoginEventResult();
        eventResult.setRawResponse(result);
        this.notifyEventResult(eventResult, error);
    }
    
    /**
     * 通知错误
     * @param error 错误
     */
    private void notifyError(Exception error) {
        // Passing null service data means the error reaches the caller unchanged.
        this.notifyError(error, null);
    }
    
    /**
     * 通知错误
     * @param error 错误
     * @param serviceCode 附加到错误上的信息
     */
    private void notifyError(Exception error, JSONObject serviceCode) {
        final Exception finalError;
        // The error is rebuilt only when service data is present and non-empty.
        if (serviceCode != null && serviceCode.length() > 0) {
             if (error instanceof VEError) {
                 VEError veError = (VEError)error;
                 // A VEError keeps its code and message and gains the service data.
                 finalError = new VEError(veError.getCode(), veError.getMessage(), serviceCode);
             } else {
                 // Any other exception is relabelled NetworkError. For example, an exception with
                 // message m and data {"k":1} becomes VEError("NetworkError", m, {"k":1}).
                 finalError = new VEError("NetworkError", error.getMessage(), serviceCode);
             }
        } else {
            finalError = error;
        }

        // Errors are delivered through the same main handler, so they keep their order relative to
        // event results and state changes.
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onError(this, finalError);
            }
        });
    }
    
    private void recordStepStart(String stepName) {
        // Wall-clock milliseconds; a later recordStepEnd subtracts this value.
        stepStartTimes.put(stepName, System.currentTimeMillis());
    }

    private void recordStepEnd(String stepName, boolean success) {
        Long startTime = stepStartTimes.get(stepName);
        // Ending a step that was never started records nothing.
        if (startTime == null) {
            return;
        }
        
        // For example, a start at 1000 and an end at 1250 store 250 under the step name, plus the
        // step's _success flag. The start entry is kept, so a second end measures from the same
        // start.
        long duration = System.currentTimeMillis() - startTime;
        stepDurations.put(stepName, duration);
        stepDurations.put(stepName + "_success", success ? 1 : 0);
    }

    
    /**
     * 获取当前状态
     * @return 当前登录状态
     */
    public VELoginState getCurrentState() {
        // Reflects the last transition, which may be ahead of the state the caller has already
        // been notified of.
        return currentState;
    }
    
    /**
     * 获取登录凭证ID
     * @return 登录凭证ID
     */
    public String getLoginCredentialId() {
        // Returns the credential id the flow is currently using, which third-party steps may have
        // replaced.
        return loginCredentialId;
    }

    private void startEnterpriseLogin() {}
}
