/*
 * Declares the account server's POST endpoints for Retrofit and builds one shared client for them.
 * Each call takes a ready RequestBody and returns an Observable of SdkHttpResult that sends
 * nothing until subscribed.
 */
package com.ixriza.sdk.user.base.http

import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.http.model.SdkHttpResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** 账号服务器的接口 */
interface UserBaseApiService {
    @POST("user/login")
    fun login(@Body body: RequestBody): Observable<SdkHttpResult>

    @POST("user/register")
    fun register(@Body body: RequestBody): Observable<SdkHttpResult>

    @POST("user/bind")
    fun bind(@Body body: RequestBody): Observable<SdkHttpResult>

    @POST("hikitsugi/register")
    fun hikitsugiRegister(@Body body: RequestBody): Observable<SdkHttpResult>

    @POST("hikitsugi/code")
    fun hikitsugiCode(@Body body: RequestBody): Observable<SdkHttpResult>

    @POST("hikitsugi/password")
    fun hikitsugiPassword(@Body body: RequestBody): Observable<SdkHttpResult>

    @POST("hikitsugi/login")
    fun hikitsugiLogin(@Body body: RequestBody): Observable<SdkHttpResult>
}

object UserBaseApiServiceFactory {
    /** 地址取自配置的 serverUrl */
    private val service: UserBaseApiService by lazy {
        // Built on first use, so IxriZaCore.init must have loaded the config before then, and a
        // later change to serverUrl is not picked up. Retrofit rejects a base URL whose path does
        // not end in "/", and the relative paths above resolve under it.
        Retrofit.Builder().baseUrl(IxriZaCore.getSdkConfig().serverUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(UserBaseApiService::class.java)
    }

    @JvmStatic
    fun getUserBaseApiService(): UserBaseApiService = service
}
