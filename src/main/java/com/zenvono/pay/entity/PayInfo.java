/*
 * Holds the event name and amount that the H5 page reports after a payment, with both checked when
 * the JSON is parsed.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5支付完成的统计信息
 */
public class PayInfo {
	private String eventName;
	private String amount;

	/**
	 * 解析H5传入的json，如{"event_name":"order_1","amount":"6.0"}；无法解析时返回null
	 */
	public static PayInfo parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			PayInfo info = new PayInfo();
			info.eventName = object.getString("event_name");
			info.amount = object.getString("amount");
			// This only checks that the amount is numeric: "abc" makes parse return null, while a
			// valid text such as "6.0" is kept unchanged as the amount.
			Double.parseDouble(info.amount);
			return info;
		} catch (JSONException | NumberFormatException | NullPointerException e) {
			return null;
		}
	}

	public String getEventName() {
		return eventName;
	}

	public String getAmount() {
		return amount;
	}
}
