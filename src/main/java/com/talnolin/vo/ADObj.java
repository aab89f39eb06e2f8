package com.talnolin.vo;

/**
 * An ad of the self-diagnosis banner (app/ad): the same keys as a Banner, its picture and the page
 * it opens.
 */
public class ADObj extends Banner {
}
