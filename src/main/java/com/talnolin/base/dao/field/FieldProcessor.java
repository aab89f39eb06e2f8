package com.talnolin.base.dao.field;

import com.talnolin.base.dao.APIException;
import com.talnolin.base.dao.APIRequest;

/**
 * Rewrites a request's params after they are bound and before the request is sent.
 */
public interface FieldProcessor {

    void process(APIRequest request) throws APIException;
}
