package com.brataren.mmiahotspot.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过Gson库实现的Json的序列化/反序列化操作
 */
public class JsonUtils {
    /**
     * Lazily created without synchronisation; the shared gson is created when the class loads.
     */
    private static JsonUtils instance = null;
    private static Gson gson = new Gson();

    private JsonUtils() {
        gson = new Gson();
    }

    /**
     * @return
     * @Description 获得当前实例
     */
    public static JsonUtils getInstance() {
        if (instance == null) {
            instance = new JsonUtils();
        }
        return instance;
    }

    /**
     * @param obj
     * @return json串
     * @throws Exception
     * @Description 将obj对象向json转换
     */
    public static String toJson(Object obj) throws Exception {
        // gson is created when the class loads, so this works even before getInstance() has
        // been called.
        return gson.toJson(obj);
    }

    /**
     * @param json
     * @param cls
     * @return
     * @throws Exception
     * @Description 将json转化成obj对象
     */
    public static Object fromJson(String json, Class cls) throws Exception {
        return gson.fromJson(json, cls);
    }

    /**
     * @param json
     * @param clazz 指定类型
     * @Description 解析json对象成单个javabean
     */
    public static <T> T fromJsonSafe(String json, Class<T> clazz) throws JsonSyntaxException {
        // Returns null on any parse error or on null or empty input, instead of throwing.
        T t = null;
        Gson gson;
        try {
            gson = new Gson();
            t = gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * 将一个对象转成Json,不会有JsonSyntaxException异常
     */
    public static String toJsonSafe(Object object) throws JsonSyntaxException {
        Gson gson;
        // Returns null if serialisation fails.
        String json = null;
        try {
            gson = new Gson();
            json = gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * @param json
     * @param clazz 指定类型
     * @Description (解析数组)
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) throws JsonSyntaxException {
        Gson gson;
        List<T> list = null;
        try {
            gson = new Gson();
            list = new ArrayList<T>();
            // Input that is not a JSON array, or any element that fails to convert, makes the
            // whole result null rather than a partial list.
            JsonArray array = new JsonParser().parse(json).getAsJsonArray();
            for (final JsonElement elem : array) {
                list.add(gson.fromJson(elem, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }

    /**
     * 将List集合解析成Json串
     *
     * @param list
     * @param <T>
     * @return
     * @throws JsonSyntaxException
     */
    public static <T> String toJsonList(List<T> list) throws JsonSyntaxException {
        Gson gson;
        String json = null;
        try {
            gson = new Gson();
            json = gson.toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

}
