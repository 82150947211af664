/*
 * Turns a reply string into a Bundle for the handlers. parse reads the outer envelope and marks
 * json_return 1 or -1. On success it reads pkey, ppid and presp; otherwise it reads perror's pcode
 * and pmessage. jsonParametersParse reads presp's perrcode, perrmsg and pdata, building pdata with
 * Gson into the class named by the caller.
 */
package com.mileno.http.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mileno.data.s2c.S2cParamInf;

import org.json.JSONObject;

class ConcreteJsonParse {

    private Gson mGson;

    public ConcreteJsonParse(Gson gson) {
        mGson = gson;
    }

    /**
     * Null for a null or empty object. With no class name, pdata is kept as JSON text. An
     * exception, such as an unknown class name, keeps the fields read so far, so perrcode may be
     * set while data is missing.
     */
    protected Bundle jsonParametersParse(JSONObject jsonobject, String className) {
        Bundle b = null;
        if (jsonobject == null || jsonobject.length() <= 0) {
            return b;
        }

        b = new Bundle();
        try {
            b.putInt("perrcode", jsonobject.getInt("perrcode"));

            if (!jsonobject.isNull("perrmsg")) {
                b.putString("pmessage", jsonobject.getString("perrmsg"));
            }

            if (jsonobject.getInt("perrcode") == 0
                    && !jsonobject.isNull("pdata")) {
                JSONObject jsonobj = jsonobject.getJSONObject("pdata");

                if (TextUtils.isEmpty(className)) {
                    b.putSerializable("data", jsonobj.toString());
                } else {
                    S2cParamInf s2cP = (S2cParamInf) mGson.fromJson(jsonobj.toString(), Class.forName(className));
                    b.putSerializable("data", s2cP);
                }

            }
        } catch (Exception e) {
            // keep whatever was parsed before the failure
        }

        return b;
    }

    /**
     * A null or empty string gives an empty bundle with no json_return. Example:
     * {"pret":0,"pver":"v","perror":{"pcode":3,"pmessage":"m"}} gives pret 0, perror 3, pmessage
     * "m" and json_return 1, which Business.commonErr reports as "m". A missing pret, or any
     * exception, sets json_return -1.
     */
    public Bundle parse(String json, String className) {
        Bundle b = new Bundle();
        if (json == null || json.length() <= 0) {
            return b;
        }

        try {
            JSONObject jsonobject = new JSONObject(json);

            if (!jsonobject.isNull("pret")) {
                b.putString("pver", jsonobject.getString("pver"));
                b.putInt("pret", jsonobject.getInt("pret"));

                if (1 == b.getInt("pret")) {
                    b.putString("pkey", jsonobject.getString("pkey"));
                    b.putInt("ppid", jsonobject.getInt("ppid"));
                    JSONObject jsonDatas = jsonobject.getJSONObject("presp");
                    Bundle bdata = jsonParametersParse(jsonDatas, className);
                    b.putBundle("response_data", bdata);
                } else if (!jsonobject.isNull("perror")) {
                    JSONObject jEroor = jsonobject.getJSONObject("perror");
                    b.putInt("perror", jEroor.getInt("pcode"));
                    b.putString("pmessage", jEroor.getString("pmessage"));
                }

                b.putInt("json_return", 1);
            } else {
                b.putInt("json_return", -1);
            }
        } catch (Exception e) {
            b.putInt("json_return", -1);
        }

        return b;
    }
}
