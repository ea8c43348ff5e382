/*
 * Declares the server's endpoints for Retrofit. Each method maps to a path relative to the
 * configured base URL and returns a raw ResponseBody that callers parse as JSON themselves. Every
 * call except getGiftVoucherList is a form-encoded POST whose @Field names are the exact keys
 * sent; getGiftVoucherList is a GET with no parameters. Every value travels as a String, so
 * callers format numbers such as amounts and flags before calling.
 */
package com.mellaLin.conferanceData.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * These methods only build Call objects. Nothing is sent until enqueue or execute is called, and a
 * single Call can run only once.
 */
public interface BaseApiService {
    @FormUrlEncoded @POST("login")
    Call<ResponseBody> login(@Field("mobile") String mobile, @Field("password") String password);
    /**
     * The screen's name field is sent under the key "username". referral_code is always sent, even
     * when it is empty.
     */
    @FormUrlEncoded @POST("register")
    Call<ResponseBody> register(@Field("username") String username, @Field("email") String email,
            @Field("mobile") String mobile, @Field("password") String password,
            @Field("referral_code") String referralCode);
    @FormUrlEncoded @POST("menuRequest")
    Call<ResponseBody> menuRequest(@Field("user_id") String userId, @Field("version_code") String versionCode);
    @FormUrlEncoded @POST("shareRequest")
    Call<ResponseBody> shareRequest(@Field("user_id") String userId);
    @FormUrlEncoded @POST("shareTelegram")
    Call<ResponseBody> shareTelegram(@Field("user_id") String userId);
    @FormUrlEncoded @POST("shareYoutube")
    Call<ResponseBody> shareYoutube(@Field("user_id") String userId);
    @FormUrlEncoded @POST("getTaskData")
    Call<ResponseBody> getTaskData(@Field("user_id") String userId);
    @FormUrlEncoded @POST("getTask")
    Call<ResponseBody> getTask(@Field("user_id") String userId, @Field("task_name") String taskName);
    @FormUrlEncoded @POST("getClickConfigs")
    Call<ResponseBody> getClickConfigs(@Field("user_id") String userId, @Field("task_name") String taskName);
    @FormUrlEncoded @POST("getInsurancepolicy")
    Call<ResponseBody> getInsurancepolicy(@Field("user_id") String userId);
    /**
     * The test helpers send impression_flag "1" with wifi_flag "1" or "0". The key is wifi_flag
     * here but wifi_status in addTVid and addTIns, so each key has to be copied exactly for its
     * endpoint.
     */
    @FormUrlEncoded @POST("addTImp")
    Call<ResponseBody> addTImp(@Field("user_id") String userId, @Field("impression_flag") String impressionFlag,
            @Field("wifi_flag") String wifiFlag, @Field("task_name") String taskName);
    @FormUrlEncoded @POST("addTVid")
    Call<ResponseBody> addTVid(@Field("user_id") String userId, @Field("reward_status") String rewardStatus,
            @Field("wifi_status") String wifiStatus, @Field("session_token") String sessionToken);
    @FormUrlEncoded @POST("addTIns")
    Call<ResponseBody> addTIns(@Field("user_id") String userId, @Field("success_text") String successText,
            @Field("wifi_status") String wifiStatus, @Field("package_name") String packageName,
            @Field("task_name") String taskName);
    @FormUrlEncoded @POST("getWalletInfo")
    Call<ResponseBody> getWalletInfo(@Field("user_id") String userId);
    @FormUrlEncoded @POST("balanceHistory")
    Call<ResponseBody> balanceHistory(@Field("user_id") String userId);
    @FormUrlEncoded @POST("getNetworkInfo")
    Call<ResponseBody> getNetworkInfo(@Field("user_id") String userId);
    @FormUrlEncoded @POST("getFAQDetails")
    Call<ResponseBody> getFAQDetails(@Field("user_id") String userId);
    @GET("getGiftVoucherList")
    Call<ResponseBody> getGiftVoucherList();
    /**
     * amount and final_amount are separate strings. Nothing in this interface derives one from the
     * other.
     */
    @FormUrlEncoded @POST("saveDomesticRequest")
    Call<ResponseBody> saveDomesticRequest(@Field("user_id") String userId, @Field("payment_type") String paymentType,
            @Field("amount") String amount, @Field("final_amount") String finalAmount);
    @FormUrlEncoded @POST("savePaytmRequest")
    Call<ResponseBody> savePaytmRequest(@Field("user_id") String userId,
            @Field("payment_option") String paymentOption, @Field("amount") String amount);
    @FormUrlEncoded @POST("balanceRequest")
    Call<ResponseBody> balanceRequest(@Field("user_id") String userId);
    /**
     * All nine fields are required by the signature. They are bound by their annotations, so the
     * argument order must match the declaration here.
     */
    @FormUrlEncoded @POST("balanceTransferRequest")
    Call<ResponseBody> balanceTransferRequest(@Field("user_id") String userId,
            @Field("payment_type") String paymentType, @Field("mobile_number") String mobileNumber,
            @Field("balance") String balance, @Field("currency") String currency, @Field("point") String point,
            @Field("transfer_charge") String transferCharge, @Field("charge") String charge,
            @Field("charge_type") String chargeType);
}
