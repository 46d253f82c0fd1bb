/*
 * Activity that loads the activity_privacy layout on creation and then shows a cancelable info
 * dialog whose body is a TextView rendering a fixed HTML snippet that contains a link.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.almevia.p16.jp.googleplay.R;

public class ActivityPrivacy extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        showAlert();
    }

    private void showAlert() {
        TextView textView = new TextView(this);
        String url = "(3)百度：<a href='http://www.baidu.com'>链接到百度</a> https://www.baidu.com ";
        // Html.fromHtml turns the anchor tag into styled link text inside the TextView.
        textView.setText(Html.fromHtml(url));

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("alert")
                .setCancelable(true)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(android.R.string.ok, null)
                .setView(textView)
                .create();
        alertDialog.show();
    }
}
