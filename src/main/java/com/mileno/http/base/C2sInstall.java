/*
 * Carries device details for the install request. Business.request_install fills it and stores it
 * in a Bundle as rparams. ConcreteNet then places it in the C2sBodyWrap envelope that Gson
 * serializes.
 */
package com.mileno.http.base;

import com.mileno.data.c2s.C2sParamInf;

public class C2sInstall implements C2sParamInf {
    /**
     * Fixes the serialized form, since the object is stored with Bundle.putSerializable.
     */
    private static final long serialVersionUID = 4965176212107942937L;
    private String ostype;
    private String rarea;
    /**
     * request_install puts the saved client_uuid in rcid and the local _uuid in rcuuid.
     */
    private String rcid;
    private String rcuuid;
    private String rdevicetoken;
    private String rimei;
    private String rmobtype;
    private String rscreen;

    public C2sInstall() {
    }

    public String getOstype() {
        return ostype;
    }

    public String getRarea() {
        return rarea;
    }

    public String getRcid() {
        return rcid;
    }

    public String getRcuuid() {
        return rcuuid;
    }

    public String getRdevicetoken() {
        return rdevicetoken;
    }

    public String getRimei() {
        return rimei;
    }

    public String getRmobtype() {
        return rmobtype;
    }

    public String getRscreen() {
        return rscreen;
    }

    public void setOstype(String value) {
        ostype = value;
    }

    public void setRarea(String value) {
        rarea = value;
    }

    public void setRcid(String value) {
        rcid = value;
    }

    public void setRcuuid(String value) {
        rcuuid = value;
    }

    public void setRdevicetoken(String value) {
        rdevicetoken = value;
    }

    public void setRimei(String value) {
        rimei = value;
    }

    public void setRmobtype(String value) {
        rmobtype = value;
    }

    public void setRscreen(String value) {
        rscreen = value;
    }
}
