package com.talnolin.model.loader.event;

import com.talnolin.base.dao.APIData;

/**
 * Carries a reply to its receiver method ("on" + name, or onAPIEvent).
 */
public class APIEvent {

    private APIData data;

    public APIData getData() {
        return data;
    }

    public void setData(APIData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "APIEvent{" +
                "data=" + data +
                '}';
    }
}
