/*
 * Builds the query body from a transaction number and an external order number passed to the
 * constructor, and logs it.
 */
package com.fentenix.interfaces.protocol.request;

import android.text.TextUtils;

import com.fentenix.log.Logger;
import com.fentenix.interfaces.protocol.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询服务请求协议对象 
 * 
 */
public class QueryRequest extends BaseRequest {
	String tt;
  	String ot;
  /**
   * 构造函数
   * @param tt  交易流水号
   * @param ot 外部订单号
   */
  public QueryRequest(String tt, String ot) {
	this.tt = tt;
    // Either value may be null or empty.
    this.ot = ot;
  }

  @Override
  protected JSONObject buildRequest(JSONObject requestData) {
    if (requestData == null)
      return null;
    try {
      JSONObject data = new JSONObject();
      // TT and OT are each sent only when not empty
      if (!TextUtils.isEmpty(tt)) {
          data.put("TT", tt);
      }
      if (!TextUtils.isEmpty(ot)) {
        data.put("OT", ot);
      }
      // When both are empty the body is an empty object.
      requestData.put(bodyKey, data);
      // The log sits inside the try block, so it is skipped if a put throws.
      Logger.log("QueryReq", "QueryReq请求数据", requestData.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return requestData;
  }
}
