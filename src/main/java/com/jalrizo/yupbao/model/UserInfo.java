/*
 * Holds one user's profile as Strings with non-null defaults, and its constants name the USERINFO
 * table, its columns and the SQL that creates or drops it. The column names match the field names,
 * and CREATE_TABLE_SQL declares eleven columns for the same eleven fields that toString prints.
 * logontime and logonmachineid have neither a column nor a place in toString. The nested Sex and
 * CertificateType interfaces hold the int codes that the String fields sex and certificateType
 * carry as text.
 */
package com.jalrizo.yupbao.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    //=========================== 数据库相关=============================
    public static final String TABLE_NAME = "USERINFO";

    /**
     * CREATE_TABLE_SQL declares this column as integer primary key, while the field keeps the id
     * as a String.
     */
    public static final String USER_ID = "userId";
    public static final String MOBILENO = "mobileNo";
    public static final String PASSWORD = "password";
    public static final String PORTRAIT = "portrait";
    public static final String NICKNAME = "nickname";
    public static final String CHINESENAME = "chineseName";
    public static final String ENGLISHNAME = "englishName";
    public static final String SEX = "sex";
    public static final String CERTIFICATETYPE = "certificateType";
    public static final String CERTIFICATENO = "certificateNo";
    public static final String EMAIL = "email";

    /**
     * Concatenates to "create table if not exists USERINFO(userId integer primary key,mobileNo
     * varchar,...,email varchar);". Because of "if not exists", running it again leaves an
     * existing table and its rows as they are and adds no columns to it.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists "
            + TABLE_NAME + "(" + USER_ID
            + " integer primary key," + MOBILENO
            + " varchar," + PASSWORD + " varchar,"
            + PORTRAIT + " varchar," + NICKNAME
            + " varchar," + CHINESENAME + " varchar,"
            + ENGLISHNAME + " varchar," + SEX + " varchar,"
            + CERTIFICATETYPE + " varchar," + CERTIFICATENO
            + " varchar," + EMAIL + " varchar);";

    /**
     * With "if exists", the statement also succeeds when the table is absent.
     */
    public static final String DROP_TABLE_SQL = "drop table if exists "
            + TABLE_NAME;

    //=========================== 类中相关=============================

    // 用户唯一标识id
    private String userId = "";

    // 手机号
    private String mobileNo = "";

    // 当前用户的登录密码
    private String password = "";

    // 用户头像的路径
    private String portrait = "";

    // 用户昵称
    private String nickname = "";

    // 用户中文姓名
    private String chineseName = "";

    // 用户英文姓名
    private String englishName = "";

    // 用户性别
    private String sex = "1";

    // 证件类型 （0：无，1：身份证，2：护照，3：台湾通行证，4：港澳通行证，5：重入许可证, 6:港澳居住证, 7: 其他)
    private String certificateType = "0";

    // 证件号码
    private String certificateNo = "";

    // 电子邮箱
    private String email = "";

    // 上次登录时间
    private String logontime = "";

    // 上次登录机器id
    private String logonmachineid = "";

    /**
     * On a new instance the getters return the field defaults: "" for most fields, "1" for sex and
     * "0" for certificateType, and null only after a setter stores null.
     */
    public String getCertificateNo() {
        return certificateNo;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getEmail() {
        return email;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getLogonmachineid() {
        return logonmachineid;
    }

    public String getLogontime() {
        return logontime;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassword() {
        return password;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setLogonmachineid(String logonmachineid) {
        this.logonmachineid = logonmachineid;
    }

    public void setLogontime(String logontime) {
        this.logontime = logontime;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints the eleven table fields in column order and leaves out logontime and
        // logonmachineid.
        return "UserInfo [userId=" + userId + ", mobileNo=" + mobileNo
                + ", password=" + password + ", portrait=" + portrait
                + ", nickname=" + nickname + ", chineseName=" + chineseName
                + ", englishName=" + englishName + ", sex=" + sex
                + ", certificateType=" + certificateType + ", certificateNo="
                + certificateNo + ", email=" + email + "]";
    }

    // 性别
    public interface Sex {
        /**
         * The sex field defaults to the text "1", so String.valueOf(MALE) matches a new UserInfo.
         */
        public static final int FEMALE = 0;
        public static final int MALE = 1;
    }

    // 证件类型
    public interface CertificateType {
        /**
         * Codes 1 to 7 follow the numbering in the certificateType field comment, and 0, that
         * field's default, has no constant here. They are declared out of numeric order, for
         * example CARD_TAIWAN 3 after CARD_MRBT 6.
         */
        int CARD_IDENTITY = 1;
        int CARD_PASSPORT = 2;
        int CARD_HK_AND_MACAU = 4;
        int CARD_MRBT = 6;
        int CARD_TAIWAN = 3;
        int CARD_REENTRY_PERMIT = 5;
        int CARD_OTHER = 7;
    }

}
