/*
 * Lists verification-type names as interface constants, implicitly public static final; most
 * values equal their field names, but upper-case LIVE_H5, IDENTIFY and PWD_VERIFY hold lower-case
 * values.
 */
package com.bytedance.bdturing.verify;

//验证码类型
public interface TuringVerifyType {
    //sms
    String sms = "sms";
    //nocaptcha
    String nocaptcha = "nocaptcha";
    String LIVE_H5 = "live_h5";
    String IDENTIFY = "identify";
    String live = "live";
    String qa = "qa";
    String sensor_ball = "sensor_ball";
    String PWD_VERIFY = "pwd_verify";
    String mobile_sms_verify = "mobile_sms_verify";
    String mobile_voice_sms_verify = "mobile_voice_sms_verify";
    String mobile_up_sms_verify = "mobile_up_sms_verify";
    String email_verify = "email_verify";
    String login = "login";
    String nocaptcha_collect = "nocaptcha_collect";
}
