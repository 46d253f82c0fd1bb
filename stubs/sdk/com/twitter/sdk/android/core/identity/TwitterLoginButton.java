// Stand-in for Twitter Kit's login button (sign-in service): a click starts the Twitter authorize
// screen for a result; its result Intent's EXTRA_TOKEN and EXTRA_SECRET become success, anything
// else failure (with EXTRA_ERROR as the message where given).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    public static final String EXTRA_TOKEN = "tk";
    public static final String EXTRA_SECRET = "ts";
    public static final String EXTRA_ERROR = "error";
    public static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> mCallback;

    public TwitterLoginButton(final Context context) {
        super(context);
        // A click here checks nothing and only starts ACTION_AUTHORIZE; Twitter Kit's button first
        // checks that a callback was set, then authorizes through its own client.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) context).startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
            }
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        mCallback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            TwitterAuthToken authToken = new TwitterAuthToken(token, data.getStringExtra(EXTRA_SECRET));
            mCallback.success(new Result<>(new TwitterSession(authToken)));
        } else {
            String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
            mCallback.failure(new TwitterException(error != null ? error : "Authorization failed, request was canceled."));
        }
    }
}
