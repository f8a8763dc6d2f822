/*
 * Sends the four hikitsugi requests to the user API and reports each one through its own LiveData,
 * first as Begin and then as Success or Error. Every public call goes through request(), which
 * builds the UC request body from a parameter map and calls the chosen service method through
 * IxriZaHttp. A per-call onData then turns the result into the Success payload. Three of the calls
 * add the stored account's userid and token. Login sends only the code and password, and on
 * success it stores the returned account in AccountManager.
 */
package com.ixriza.sdk.user.hikitsugi.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.http.SdkRequestBodyFactory
import com.ixriza.sdk.core.http.model.SdkHttpResult
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver
import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.http.UserBaseApiService
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory
import com.ixriza.sdk.user.base.http.ViewResult
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.hikitsugi.R
import io.reactivex.Observable
import okhttp3.RequestBody

/** 引继的请求：当前登录账号的注册、取码、设密码，以及用引继码和密码登录 */
class HikitsugiViewModel : ViewModel() {
    /**
     * Each request has its own LiveData, so a page can observe one call without seeing the states
     * of the others.
     */
    val manuallyRegisterLiveData = MutableLiveData<ViewResult>()
    val fetchCodeLiveData = MutableLiveData<ViewResult>()
    val setPasswordLiveData = MutableLiveData<ViewResult>()
    val manuallyLoginLiveData = MutableLiveData<ViewResult>()

    /**
     * The Success payload is the code string the server returns in data.code, or null if that key
     * is missing.
     */
    fun manuallyRegister(password: String?) =
        request(manuallyRegisterLiveData, accountParams("password" to password), UserBaseApiService::hikitsugiRegister) { it.code() }

    fun fetchCode() = request(fetchCodeLiveData, accountParams(), UserBaseApiService::hikitsugiCode) { it.code() }

    /**
     * The Success payload is null, so only the change from Begin to Success or Error carries
     * information.
     */
    fun setPassword(code: String, password: String) =
        request(setPasswordLiveData, accountParams("code" to code, "password" to password), UserBaseApiService::hikitsugiPassword) { null }

    fun manuallyLogin(code: String, password: String) =
        request(manuallyLoginLiveData, mapOf("code" to code, "password" to password), UserBaseApiService::hikitsugiLogin) {
            // The response data is parsed as AccountInfo and becomes the signed-in account before
            // Success is posted. Observers of Success therefore already see the new account.
            AccountManager.instance.account = Gson().fromJson(it.data, AccountInfo::class.java)
            null
        }

    /**
     * Returns null when the result has no data or the data has no code key.
     */
    private fun SdkHttpResult.code(): String? = data?.asJsonObject?.get("code")?.asString

    private fun accountParams(vararg extra: Pair<String, Any?>): Map<String, Any?> {
        val account = AccountManager.instance.account
        // userid and token are null when no account is signed in. The extra pairs come last, so an
        // extra with the same key would replace the earlier value; for example,
        // accountParams("password" to "abc123") gives userid, token and password.
        return mapOf("userid" to account?.userId, "token" to account?.token, *extra)
    }

    private fun request(liveData: MutableLiveData<ViewResult>, params: Map<String, Any?>,
                        api: (UserBaseApiService, RequestBody) -> Observable<SdkHttpResult>,
                        onData: (SdkHttpResult) -> Any?) {
        IxriZaHttp.execute(IxriZaCore.getApplicationContext(), {
            // IxriZaHttp runs this lambda to get the Observable, and the UC request body is built
            // from params inside it.
            api(UserBaseApiServiceFactory.getUserBaseApiService(), SdkRequestBodyFactory.createRequestBodyForUC(params))
        }, object : SdkHttpResultObserver() {
            override fun doOnStart() {
                // Begin is set as soon as the observer starts, before any result arrives.
                liveData.value = ViewResult.Begin
            }

            override fun onSuccess(result: SdkHttpResult) {
                liveData.value = ViewResult.Success(onData(result))
            }

            override fun onFailed(e: Throwable) {
                // A ServerError's own message is passed through. Any other failure becomes the
                // generic no-response string.
                liveData.value = ViewResult.Error(if (e is ServerError) e.message
                else IxriZaCore.getApplicationContext().getString(R.string.sdk_hint_no_response))
            }
        })
    }
}
