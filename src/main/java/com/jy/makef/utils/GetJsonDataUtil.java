package com.jy.makef.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * 读取 assets 中的文本
 */
public class GetJsonDataUtil {

    /**
     * Reads assets/fileName as UTF-8 (e.g. "pca-code.json"); "" when it cannot be read.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * The legal texts are assets without an extension: "privacy_policy", "registra_agreement".
     */
    public static String getJson2(Context context, String name) {
        return getJson(context, name);
    }
}
