package com.talnolin.base.dao.field;

import com.talnolin.base.dao.APIRequest;

/**
 * The processor of a Request that names none: it leaves the params as they are.
 */
public class DefaultFieldProcessor implements FieldProcessor {

    @Override
    public void process(APIRequest request) {
    }
}
