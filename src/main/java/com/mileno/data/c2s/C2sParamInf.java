package com.mileno.data.c2s;

import java.io.Serializable;

/**
 * 适配走方接口参数
 */
public interface C2sParamInf extends Serializable {
}
