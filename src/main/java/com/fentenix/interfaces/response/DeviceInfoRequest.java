/*
 * Adds a "TInfo" object of device and network details to an outgoing request body, reading them
 * from the AppContext singleton along with the SDK version. It reads nothing from replies.
 */
package com.fentenix.interfaces.response;

import com.fentenix.AppContext;
import com.fentenix.interfaces.protocol.BaseHeader;
import com.fentenix.interfaces.protocol.ProtocolHeader;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 添加设备信息
 * 
 */
public class DeviceInfoRequest extends BaseHeader {

    /**
     * Mutates and returns the same JSONObject it was given, and put replaces any existing "TInfo".
     * A null argument returns null and collects nothing.
     */
    public JSONObject addDeviceInfo(JSONObject json) throws JSONException {
        if (null == json) {
            return null;
        }
        AppContext app = AppContext.getInstance();
        JSONObject deviceObj = new JSONObject();
        // IMSI comes from a static AppContext call, while the other identifiers come from the
        // instance.
        deviceObj.put("IMSI", AppContext.getImsi());
        deviceObj.put("IMEI", app.getImei());
        deviceObj.put("AndroidID", app.getAndroidId());
        deviceObj.put("Mac", app.getMac());
        deviceObj.put("NetType", app.getNetType());
        deviceObj.put("Model", app.getModel());
        deviceObj.put("OsVer", app.getOsVersion());
        deviceObj.put("AppVer", ProtocolHeader.sdkVersion);
        json.put("TInfo", deviceObj);
        return json;
    }

    @Override
    public void parseFromJson(JSONObject json) throws JSONException {

    }

}
