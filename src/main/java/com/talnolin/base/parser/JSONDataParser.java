package com.talnolin.base.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnolin.base.dao.APIData;

/**
 * Reads the JSON envelope {"code":int,"msg":string,"data":...}. An object in data becomes
 * respClass; a data that is missing, null, "" or of another shape is left null.
 */
public class JSONDataParser implements DataParser {

    @Override
    public APIData parseData(Class respClass, String content) throws ParserException {
        try {
            JSONObject json = JSON.parseObject(content);
            APIData data = new APIData();
            data.setCode(json.getIntValue("code"));
            data.setMsg(json.getString("msg"));
            Object value = json.get("data");
            if (value instanceof JSONObject) {
                data.setData(((JSONObject) value).toJavaObject(respClass));
            } else if (respClass.isInstance(value) && !"".equals(value)) {
                data.setData(value);
            }
            return data;
        } catch (Exception e) {
            throw new ParserException("cannot parse: " + content, e);
        }
    }
}
