package com.jalretix.pocket.ranksforfacebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/*Internet Connection state.*/
public class NetworkState {

    private Activity mActivity;

    public NetworkState(Activity activity) {
        mActivity = activity;
    }

    /**
     * Any failure in the lookup, for example a missing network-state permission, counts as
     * offline, as does having no active network.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
        }
        // if no network is available networkInfo will be null, otherwise check if we are connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    //Creating dialog to no internet connection.
    public void createNoInternetConnectionDialog() {
        // Only dismisses; each call builds and shows a new dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.internet_unavailable_title)
                .setMessage(R.string.internet_unavailable_body)
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }
}
