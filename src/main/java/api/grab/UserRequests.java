/*
 * Wraps the account, traveller, feedback and version-check endpoints. Each static method packs its
 * arguments into a Gson JsonObject, wraps it in a request bound to one UrlConstants address and
 * one response class, and adds it to the shared application request queue. Several calls also
 * attach the device identifier from AppUtils.getDeviceId2() under machineId. Every method returns
 * once its request is queued, so outcomes reach the caller only through the listener.
 * uploadReceipt sends files through a MultipartUploadRequest to the same address that replyReceipt
 * posts to, while every other method uses an EncryptedGsonRequest.
 */
package api.grab;

import app.util.AppUtils;

import com.google.gson.JsonObject;
import com.jalrizo.yupbao.app.CrashApplication;
import com.jalrizo.yupbao.app.UrlConstants;
import com.jalrizo.yupbao.net.response.BaseResponse;
import com.jalrizo.yupbao.net.response.LoginResponse;
import com.jalrizo.yupbao.net.response.PassengerListResponse;
import com.jalrizo.yupbao.net.response.VerifyResponse;
import com.jalrizo.yupbao.net.response.VersionResponse;

import java.io.File;
import java.util.List;

import net.rentarex.EncryptedGsonRequest;
import net.rentarex.MultipartUploadRequest;
import net.rentarex.VolleyErrorListener;

public class UserRequests {
    /**
     * Set on the first getInstance call and returned on every later call.
     */
    private static UserRequests instance;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private UserRequests() {
    }

    /**
     * Returns the single stored instance, creating it on the first call.
     */
    public static UserRequests getInstance() {
        if (instance == null) {
            instance = new UserRequests();
        }

        return instance;
    }

    /**
     * 找回密码
     *
     * @param listener 后台请求返回的数据的监听器
     */
    public static void findBackPassword(VolleyErrorListener<BaseResponse> listener) {
        // The body holds only the device identifier; no phone number or user ID is sent from here.
        JsonObject json = new JsonObject();
        json.addProperty("machineId", AppUtils.getDeviceId2());
        EncryptedGsonRequest request = new EncryptedGsonRequest<BaseResponse>(UrlConstants.FIND_BACK_PASSWORD_URL, BaseResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 获取旅客列表
     *
     * @param userId   用戶ID
     * @param listener 后台请求返回的数据的监听器
     */
    public static void getTravellerList(String userId, VolleyErrorListener<PassengerListResponse> listener) {
        // The user ID is sent together with the device identifier, and the list comes back parsed
        // as PassengerListResponse.
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("machineId", AppUtils.getDeviceId2());
        EncryptedGsonRequest request = new EncryptedGsonRequest<PassengerListResponse>(UrlConstants.GET_TRAVELLER_LIST_URL, PassengerListResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 发送验证码
     *
     * @param mobileNo 手机号码
     * @param sendType 发送类型
     * @param listener 后台请求返回的数据的监听器
     */
    public static void sendVerifyCode(String mobileNo, String sendType, VolleyErrorListener<VerifyResponse> listener) {
        // sendType is passed through unchanged, so the caller picks its value.
        JsonObject json = new JsonObject();
        json.addProperty("mobileNo", mobileNo);
        json.addProperty("machineId", AppUtils.getDeviceId2());
        json.addProperty("sendType",sendType);
        EncryptedGsonRequest request = new EncryptedGsonRequest<VerifyResponse>(UrlConstants.SEND_VERIFY_CODE_URL, VerifyResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 发送反馈
     *
     * @param userId   用户ID
     * @param mobileNo 手机号码
     * @param content  反馈内容
     * @param listener 后台请求返回的数据的监听器
     */
    @Deprecated
    public static void replyReceipt(String userId, String mobileNo, String content, VolleyErrorListener<BaseResponse> listener) {
        // Posts the same three fields to the same address as uploadReceipt, but as an encrypted
        // JSON body with no files.
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("mobileNo", mobileNo);
        json.addProperty("content", content);
        EncryptedGsonRequest request = new EncryptedGsonRequest<BaseResponse>(UrlConstants.RECEIVE_RESP_URL, BaseResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 用户信息更新或注册
     *
     * @param userId          用户ID
     * @param mobileNo        手机号码（未使用）
     * @param chineseName     中文名
     * @param englishName     英文名
     * @param sex             性别
     * @param certificateType 证件类型
     * @param certificateNo   证件号码
     * @param email           e-mail
     * @param listener        后台请求返回的数据的监听器
     */
    public static void addOrUpdateUserInfo(String userId,
                                           String mobileNo,
                                           String chineseName, String englishName,
                                           int sex,
                                           String certificateType,
                                           String certificateNo,
                                           String email,
                                           VolleyErrorListener<BaseResponse> listener) {
        // reciveType, portrait and nickname are always sent as fixed values: "M" and two empty
        // strings. sex goes out as a JSON number because it is an int here, whereas
        // addOrUpdateTraveller sends sex as a string.
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("reciveType", "M");
        json.addProperty("portrait", "");
        json.addProperty("nickname", "");
        json.addProperty("chineseName", chineseName);
        json.addProperty("englishName", englishName);
        json.addProperty("sex", sex);
        json.addProperty("certificateType", certificateType);
        json.addProperty("certificateNo", certificateNo);
        json.addProperty("email", email);
        EncryptedGsonRequest request = new EncryptedGsonRequest<BaseResponse>(UrlConstants.ADD_OR_UPDATE_USER_INFO_URL, BaseResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 用户注册
     *
     * @param mobileNo           手机号码
     * @param verifyCode         验证码
     * @param password           密码
     * @param confirmNewPassword 确认密码
     * @param listener           后台请求返回的数据的监听器
     */
    public static void registerUser(String mobileNo,
                                    String verifyCode,
                                    String password,
                                    String confirmNewPassword,
                                    VolleyErrorListener<BaseResponse> listener) {
        // Both password fields are forwarded as typed, without being compared here, and the device
        // identifier is added under machineId.
        JsonObject json = new JsonObject();
        json.addProperty("mobileNo", mobileNo);
        json.addProperty("verifyCode", verifyCode);
        json.addProperty("password", password);
        json.addProperty("confirmNewPassword", confirmNewPassword);
        json.addProperty("machineId", AppUtils.getDeviceId2());
        EncryptedGsonRequest request = new EncryptedGsonRequest<BaseResponse>(UrlConstants.REGIST_USER_URL, BaseResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }


    /**
     * 添加或更新旅客信息
     *
     * @param userId          用戶ID
     * @param travellerId     旅客ID
     * @param name            中文名
     * @param englishName     英文名
     * @param sex             性别
     * @param travellerType   旅客类型
     * @param certificateType 证件类型
     * @param certificateNo   证件号码
     * @param mobileNo        手机号码
     * @param birthday        出生日期
     * @param listener        后台请求返回的数据的监听器
     */
    public static void addOrUpdateTraveller(String userId,
                                            String travellerId,
                                            String name, String englishName,
                                            String sex,
                                            String travellerType,
                                            String certificateType,
                                            String certificateNo,
                                            String mobileNo,
                                            String birthday,
                                            VolleyErrorListener<BaseResponse> listener) {
        // All ten values go out as string properties under their own names; a null argument is
        // stored as JsonNull in the object.
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("travellerId", travellerId);
        json.addProperty("name", name);
        json.addProperty("englishName", englishName);
        json.addProperty("sex", sex);
        json.addProperty("mobileNo", mobileNo);
        json.addProperty("travellerType", travellerType);
        json.addProperty("certificateType", certificateType);
        json.addProperty("certificateNo", certificateNo);
        json.addProperty("birthday", birthday);
        EncryptedGsonRequest request = new EncryptedGsonRequest<BaseResponse>(UrlConstants.ADD_OR_UPDATE_TRAVELLER_URL, BaseResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 上传反馈
     *
     * @param userId   用戶ID
     * @param mobileNo 手机号码
     * @param content  反馈内容
     * @param files    图片
     * @param listener 监听器
     */
    public static void uploadReceipt(String userId,
                                     String mobileNo,
                                     String content,
                                     List<File> files,
                                     VolleyErrorListener<BaseResponse> listener) {
        // The three JSON fields and the file list travel together as one multipart request, and
        // the list is handed over as the same object the caller passed.
        JsonObject json = new JsonObject();
        json.addProperty("userId", userId);
        json.addProperty("mobileNo", mobileNo);
        json.addProperty("content", content);
        MultipartUploadRequest request = new MultipartUploadRequest<BaseResponse>(UrlConstants.RECEIVE_RESP_URL, BaseResponse.class, json, files, listener);

        CrashApplication.requestQueue.add(request);
    }

    /**
     * 检查更新版本
     *
     * @param listener 监听器
     */
    public static void checkVersion(VolleyErrorListener<VersionResponse> listener) {
        JsonObject json = new JsonObject();
        // The numeric version code is converted to a string under vesionNo. It sits next to the
        // version name, the package name from the application context, and the fixed terminal
        // value "0" that findAllOrders also sends.
        json.addProperty("vesionNo", String.valueOf(AppUtils.getVersionCode()));
        json.addProperty("vesionName", AppUtils.getVersionName());
        json.addProperty("package", CrashApplication.appContext.getPackageName());
        json.addProperty("terminal", "0");
        EncryptedGsonRequest request = new EncryptedGsonRequest<VersionResponse>(UrlConstants.CHECK_VERSION_URL, VersionResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 删除旅客
     *
     * @param travellerId 旅客ID
     * @param listener    监听器
     */
    public static void deleteTraveller(String travellerId, VolleyErrorListener<BaseResponse> listener) {
        // Only the traveller ID is sent; no user ID or device identifier goes with it.
        JsonObject json = new JsonObject();
        json.addProperty("travellerId", travellerId);
        EncryptedGsonRequest request = new EncryptedGsonRequest<BaseResponse>(UrlConstants.DELETE_TRAVELLER_URL, BaseResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 登录
     *
     * @param mobileNo 手机号码
     * @param password 密码
     * @param listener 监听器
     */
    public static void userLogin(String mobileNo, String password, VolleyErrorListener<LoginResponse> listener) {
        // Phone number and password are sent together with the device identifier, and the reply is
        // parsed as LoginResponse.
        JsonObject json = new JsonObject();
        json.addProperty("mobileNo", mobileNo);
        json.addProperty("password", password);
        json.addProperty("machineId", AppUtils.getDeviceId2());
        EncryptedGsonRequest request = new EncryptedGsonRequest<LoginResponse>(UrlConstants.USER_LOGIN_URL, LoginResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

    /**
     * 更改密码
     *
     * @param mobileNo        手机号码
     * @param oldPassword     旧密码
     * @param password        新密码
     * @param confirmPassword 确认新密码
     * @param listener        监听器
     */
    public static void changePassword(String mobileNo,
                                      String oldPassword,
                                      String password,
                                      String confirmPassword,
                                      VolleyErrorListener<BaseResponse> listener) {
        // The old password, the new password and its confirmation are forwarded unchanged, keyed
        // by phone number. Unlike login, no device identifier is added.
        JsonObject json = new JsonObject();
        json.addProperty("mobileNo", mobileNo);
        json.addProperty("oldPassword", oldPassword);
        json.addProperty("password", password);
        json.addProperty("confirmPassword", confirmPassword);
        EncryptedGsonRequest request = new EncryptedGsonRequest<BaseResponse>(UrlConstants.CHANGE_PASSWORD_URL, BaseResponse.class, json, listener);
        CrashApplication.requestQueue.add(request);
    }

}
