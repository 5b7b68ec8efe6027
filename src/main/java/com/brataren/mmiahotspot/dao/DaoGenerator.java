/*
 * Runs as a standalone Java program that generates the greenDAO entity and DAO sources for a
 * version 1 schema with one NetworkCache entity.
 */
package com.brataren.mmiahotspot.dao;

import de.greenrobot.daogenerator.Schema;

/**
 * 创建网络缓存数据表
 *
 */

public class DaoGenerator {

    public static void main(String[] args) {
        Schema schema=new Schema(1,"com.brataren.dao");
        defineSchema(schema);
        try {
            // The output path is relative to the working directory, and failures are only printed.
            new de.greenrobot.daogenerator.DaoGenerator().generateAll(schema,"./app/src/main/java");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static void defineSchema(Schema schema) {
        de.greenrobot.daogenerator.Entity networkCache = schema.addEntity("NetworkCache");
        networkCache.addStringProperty("key").primaryKey();
        networkCache.addStringProperty("content");
        networkCache.addDateProperty("date");

    }
}
