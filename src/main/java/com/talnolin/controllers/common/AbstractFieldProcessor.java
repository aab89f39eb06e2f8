package com.talnolin.controllers.common;

import com.talnolin.base.dao.field.FieldProcessor;

/**
 * 字段处理器的基类
 */
public abstract class AbstractFieldProcessor implements FieldProcessor {

}
