/*
 * Rewrites sensitive APIRequest parameters in place before sending. Each non-empty password field
 * is DES-encrypted, and a third-party id present with its type is joined to that type and
 * encrypted. Each step reads a value with getParam and writes the result back under the same key
 * with putParams.
 */
package com.talnolin.controllers.common;

import android.text.TextUtils;

import com.talnolin.base.dao.APIException;
import com.talnolin.base.dao.APIRequest;
import com.talnolin.base.utils.SecurityUtils;

/**
 * 用户字段处理器
 * 
 */
public class UserFieldProcessor extends AbstractFieldProcessor {

	/**
	 * 匹配手机号的正则表达式
	 */
	public static final String PATTERN_MOBILE = "^((13[0-9])|(15[^4,\\D])|(18[05-9]))\\d{8}$";

	@Override
	public void process(APIRequest request) throws APIException {
		processPassword("password", request);
		processPassword("newpassword", request);
		processPassword("oldpassword", request);

		processOtheruid("type", "otheruid", request);
	}

	/**
	 * 拼接第三方 type和otheruid，并用des加密
	 * 
	 * @param typeKey
	 * @param idKey
	 * @param request
	 */
	private void processOtheruid(String typeKey, String idKey, APIRequest request) {
		Integer type = (Integer) request.getParam(typeKey);
		String id = (String) request.getParam(idKey);
		// Both keys must be present, so a request lacking either passes through unchanged.
		if (type != null && id != null) {
			id = generateOtheruid(type, id);
			request.putParams(idKey, id);
		}
	}

	/**
	 * 预处理密码，用des加密
	 * 
	 * @param passwordKey
	 * @param request
	 */
	private void processPassword(String passwordKey, APIRequest request) {
		String password = (String) request.getParam(passwordKey);
		// A null or empty value is skipped, so a request missing one of the three password keys is
		// unaffected.
		if (!TextUtils.isEmpty(password)) {
			password = SecurityUtils.desEncrypt(password, "changeme");
			request.putParams(passwordKey, password);
		}
	}

	private String generateOtheruid(int logintype, String otheruid) {
		// For example, id "abc" with type 3 encrypts the string "abc_3".
		String encyptUid = SecurityUtils.desEncrypt(otheruid + "_" + logintype, "changeme");
		return encyptUid;
	}

}
