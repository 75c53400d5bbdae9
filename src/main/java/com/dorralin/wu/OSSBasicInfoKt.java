/*
 * Parses JSON strings passed as channel arguments into credentials and URL lists for the upload
 * and download managers. Parse failures come back as null or an empty list instead of an
 * exception. getOssEndpoint gives a system property with a fixed fallback.
 */
package com.dorralin.wu;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class OSSBasicInfoKt {
    /**
     * The OSS endpoint of the uploader and the downloader: the system property oss.endpoint, or
     * Aliyun's default.
     */
    public static final String getOssEndpoint() {
        return System.getProperty("oss.endpoint", "https://oss-cn-hangzhou.aliyuncs.com");
    }

    /**
     * Returns null for malformed JSON or a field the deserializer rejects. An empty string also
     * yields null, because Gson returns null for empty input.
     */
    public static final OSSBasicInfo toOSSBasicInfo(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            return new GsonBuilder().registerTypeAdapter(OSSBasicInfo.class, new OSSBasicInfoDeserializer()).create().fromJson(str, OSSBasicInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a JSON array of strings, so ["a","b"] gives the list a, b. Empty input, JSON null or
     * a parse error give Kotlin's shared empty list, which cannot be modified.
     */
    public static final List<String> toYiCaiList(String str) {
        List list = EmptyList.INSTANCE;
        Intrinsics.checkNotNullParameter(str, "<this>");
        try {
            List fromJson = new GsonBuilder().enableComplexMapKeySerialization().create().fromJson(str, TypeToken.getParameterized(ArrayList.class, String.class).getType());
            if (fromJson != null) {
                list = fromJson;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
