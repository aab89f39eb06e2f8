package com.talnolin.vo;

/**
 * Result of the calls whose data is not read.
 */
public class MockData {
}
