/*
 * A field processor that leaves the request's params as they are.
 */
package com.talnolin.controllers.common;

import com.talnolin.base.dao.APIRequest;

/**
 * 不做处理的字段处理器
 */
public class MockFieldProcessor extends AbstractFieldProcessor {

	@Override
	public void process(APIRequest request) {
	}

}
