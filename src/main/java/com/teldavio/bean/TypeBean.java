package com.teldavio.bean;

/**
 * A choice of the filter screen: the label shown and the code sent to the server ("" for 全部).
 */
public class TypeBean {

    private String name;
    private String code;

    public TypeBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
