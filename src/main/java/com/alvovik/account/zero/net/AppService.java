/*
 * Retrofit API for the ad configuration. The absolute URL replaces the base URL, and the second
 * overload adds a token query parameter.
 */
package com.alvovik.account.zero.net;

import com.alvovik.account.zero.data.model.AdModule;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppService {
	@GET("http://api.adunion.example/unionad/sdk/settings")
	Observable<AppEcho<AdModule.AdConfig>> getAdConfig();

	@GET("http://api.adunion.example/unionad/sdk/settings")
	Observable<AppEcho<AdModule.AdConfig>> getAdConfig(@Query("token") String token);
}
