package com.brataren.mmiahotspot.dao;

import a.a.b.k;

/**
 * 创建网络缓存数据表
 *
 */

public class DaoGenerator {

    /**
     * Build-time generator that writes the DAO sources under ./app/src/main/java; it is not part
     * of the app at run time.
     */
    public static void main(String[] args) {
        k schema=new k(1,"com.brataren.dao");
        defineSchema(schema);
        try {
            new a.a.b.b_2().a(schema,"./app/src/main/java");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private static void defineSchema(k schema) {
        a.a.b.d_2 networkCache = schema.a("NetworkCache");
        // The key field gets an extra call in the chain, which makes it differ from content.
        networkCache.i("key").a();
        networkCache.i("content");
        networkCache.j("date");

    }
}
