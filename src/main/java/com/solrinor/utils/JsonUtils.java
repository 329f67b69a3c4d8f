package com.solrinor.utils;

import com.alibaba.fastjson.JSON;

/**
 * Object to JSON text.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
