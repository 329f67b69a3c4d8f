package com.solrinor.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netsee.cam.R;

import java.util.Map;

/**
 * @description Helper classes deal with Volley Errors
 */
public class VolleyErrorHelper {

    /**
     * @param error
     * @param context
     * @return Returns an appropriate message which is to be displayed to the user
     * against the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        } else if (VolleyErrorHelper.isServerProblem(error)) {
            return handleServerError(error, context);
        } else if (VolleyErrorHelper.isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        } else {
            return context.getResources().getString(R.string.generic_server_down);
        }
    }

    /**
     * @param error
     * @return Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * @param error
     * @return Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     *
     * @param err
     * @param context
     */
    private static String handleServerError(Object err, Context context) {
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;

        if (response != null) {
            switch (response.statusCode) {
                case 401:
                    try {
                        Map<String, String> results = new Gson().fromJson(new
                                String(response.data), new TypeToken<Map<String, String>>() {}
                                .getType());

                        // Check for error node in json
                        if (results != null) {
                            if (results.containsKey("error")) {
                                return results.get("error");
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String message = error.getMessage();
                    return message != null ? message
                            : context.getResources().getString(R.string.generic_server_down);
                default:
                    return context.getResources().getString(R.string.generic_server_down);
            }
        }
        return context.getResources().getString(R.string.generic_server_down);
    }

}
