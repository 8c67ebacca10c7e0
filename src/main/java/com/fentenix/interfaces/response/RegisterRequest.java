/*
 * Builds the "Reg" section of a registration request from a RegisterForm, which must be set
 * through setRegisterForm beforehand. It reads nothing from replies.
 */
package com.fentenix.interfaces.response;

import com.fentenix.interfaces.crypto.PasswordEncrypter;
import com.fentenix.interfaces.protocol.BaseHeader;
import com.fentenix.interfaces.data.RegisterForm;

import org.json.JSONException;
import org.json.JSONObject;

/** 注册接口 */
public class RegisterRequest extends BaseHeader {

    private RegisterForm registerForm;

    /**
     * Returns null when either the target JSON or the form is missing. Otherwise it puts "Reg"
     * into the given object and returns that same object.
     */
    public JSONObject addRegisterParam(JSONObject json) throws JSONException {
        if (null == json || null == registerForm) {
            return null;
        }

        JSONObject reg = new JSONObject();
        reg.put("LName", registerForm.getLoginName());
        // The password goes through PasswordEncrypter, and its output rather than the form's raw
        // value is stored under "Pwd".
        reg.put("Pwd", PasswordEncrypter.encrypt(registerForm.getPassword()));
        reg.put("Type", registerForm.getType());
        reg.put("VCode", registerForm.getVerifyCode());
        reg.put("ForToken", registerForm.getForToken());
        json.put("Reg", reg);
        return json;
    }

    public void setRegisterForm(RegisterForm registerForm) {
        this.registerForm = registerForm;
    }

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {

    }

}
