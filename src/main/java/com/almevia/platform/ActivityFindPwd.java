/*
 * Sends the entered account as a doFindPassword request and shows the server's data text as a
 * toast. The screen stays open afterwards, and only the back button closes it.
 */
package com.almevia.platform;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.almevia.share.ResourcesManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFindPwd extends ActivityCustom {

	private HashMap<Integer, String> btnMap = new HashMap<Integer, String>(10);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourcesManager.getLayoutId(this, "jd_activity_find_pwd"));
		this.addClickListener("btn_send_mail");
		this.addClickListener("btn_back");
	}

	@Override
	protected void onViewClick(String btn) {
		if (btn.equals("btn_send_mail")) {
			this.sendMail();
		} else if (btn.equals("btn_back")) {
			this.backClick();
		}
	}

	private void sendMail() {
		// The account text is not checked; an empty field is sent as an empty string.
		Map<String, String> params = JediPlatform.getInstance().getPostParams();
		String text = this.getEditTextString("et_account");
		params.put("account", text);
		params.put("func", "doFindPassword");
		params.put("channel", "jedi");
		HttpRequest.doPost(ActivityFindPwd.this, "https://api.example/platform/v2/entry.php", params, new IRequestCallback() {
			@Override
			public void onSuccess(Object obj) throws JSONException {
				JSONObject json = (JSONObject) obj;
				// getString throws JSONException when the response has no data; onSuccess declares
				// it and lets it propagate before any toast is posted.
				final String data = json.getString("data");
				ActivityFindPwd.this.runOnUiThread(new Runnable() {
					public void run() {
						showAlert(data);
					}
				});
			}

			@Override
			public void onError(String error) {
			}
		});
	}

}
