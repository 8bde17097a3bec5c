/*
 * Keeps the chosen level and the grid column width as static state shared between screens. It also
 * builds an ApiClient from a Retrofit client that parses JSON with Gson.
 */
package com.dalvenor.killevil.Utils;

import com.dalvenor.killevil.Retrofit.ApiClient;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class AppConstants {
    public static int gameLevel;
    public static int levelGridColumnWidth;

    public static ApiClient getApiClient() {
        // ApiClient names the service's full URL, which overrides this base
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://service.example:4000/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Each call builds a new Retrofit and a new client.
        return retrofit.create(ApiClient.class);
    }
}
