package com.talnolin.vo.apis;

/**
 * The result class of doctor/detail; no field of it is read.
 */
public class DoctorData {
}
