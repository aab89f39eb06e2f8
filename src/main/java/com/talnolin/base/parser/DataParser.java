package com.talnolin.base.parser;

import com.talnolin.base.dao.APIData;

/**
 * Turns a reply body into APIData whose data is of respClass. DaoAPI picks one by mime type.
 */
public interface DataParser {

    APIData parseData(Class respClass, String content) throws ParserException;
}
