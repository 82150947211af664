package com.jalrizo.yupbao;

/** 
 * 构建配置
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
