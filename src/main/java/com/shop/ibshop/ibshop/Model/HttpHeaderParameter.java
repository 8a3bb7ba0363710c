package com.shop.ibshop.ibshop.Model;

/**
 * One request header, a name and its value, for HttpManager.getData.
 */
public class HttpHeaderParameter {

    private String ParName;
    private String ParValue;

    public HttpHeaderParameter(String parName, String parValue) {
        ParName = parName;
        ParValue = parValue;
    }

    public String getParName() {
        return ParName;
    }

    public String getParValue() {
        return ParValue;
    }
}
