/*
 * Raised when a reply body can't become APIData; the cause can be kept.
 */
package com.talnolin.base.parser;

public class ParserException extends Exception {

    public ParserException(String message) {
        super(message);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
