package com.talnolin.vo;

/**
 * Result of code/get; only the reply's code and msg are read.
 */
public class VCode {
}
