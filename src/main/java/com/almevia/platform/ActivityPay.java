/*
 * Shows the activity_pay layout from the app's generated R class and does nothing else; unlike the
 * other screens it extends AppCompatActivity, not ActivityCustom.
 */
package com.almevia.platform;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.almevia.p16.jp.test.R;

public class ActivityPay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
    }
}
