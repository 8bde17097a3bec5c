/*
 * Declares a Retrofit service with one call that posts user and app details as a form and reads
 * back a UserInfoResp.
 */
package com.dalvenor.killevil.Retrofit;

import com.dalvenor.killevil.Model.UserInfoResp;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface ApiClient {

    @FormUrlEncoded
    @POST("http://service.example:4000/user_info")
    Call<UserInfoResp> setUserInfo( @Field("user_email") String emailId,
                                    @Field("user_name") String userName,
                                    @Field("app_name") String appName,
                                    @Field("app_version") String appVersion,
                                    @Field("user_mobile_id") String userMobId,
                                    @Field("user_location") String userLocation);
}
