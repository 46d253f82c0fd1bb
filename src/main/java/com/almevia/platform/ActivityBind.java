/*
 * Collects an account, a password typed twice and a mail address from the bind form. It posts them
 * as a doAccountBind request, together with the device id and the current platform uid. On success
 * the screen closes, the account and typed password are stored through LocalUser, and the server's
 * data text is shown. The platform's no-argument loginCallback then runs on the UI thread. Every
 * other exit, the back button and system back included, ends in that same loginCallback.
 */
package com.almevia.platform;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.almevia.share.ResourcesManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBind extends ActivityCustom {

	private HashMap<Integer, String> btnMap = new HashMap<Integer, String>(10);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourcesManager.getLayoutId(this, "jd_activity_bind"));

		this.addClickListener("btn_bind");
		this.addClickListener("btn_back");

	}

	@Override
	protected void onViewClick(final String btnName) {
		if (btnName.equals("btn_bind")) {
			this.doBind();
		} else if (btnName.equals("btn_back")) {
			this.backClick();
		}
	}

	/**
	 * Nothing is sent when the two password fields differ: "abc" against "abd" shows the not-same
	 * alert and returns.
	 */
	private void doBind() {
		final String textAccount = getEditTextString("et_account");
		final String textPassword = getEditTextString("et_password");
		final String textPassword1 = getEditTextString("et_password1");
		final String textMail = getEditTextString("et_mail");

		if (!textPassword.equals(textPassword1)) {
			this.showAlert(ResourcesManager.getString(ActivityBind.this, "jd_text_password_not_same"));
			return;
		}
		Map<String, String> params = JediPlatform.getInstance().getPostParams();
		params.put("device_id", LocalUser.getDeviceUUID(ActivityBind.this));
		params.put("uid", JediPlatform.getInstance().getUid());
		params.put("account", textAccount);
		params.put("password", MD5.getMd5(textPassword));
		params.put("func", "doAccountBind");
		params.put("channel", "jedi");
		params.put("mailbox", textMail);
		HttpRequest.doPost(ActivityBind.this, "https://api.example/platform/v2/entry.php", params, new IRequestCallback() {
			@Override
			public void onSuccess(Object obj) throws JSONException {
				JSONObject json = (JSONObject) obj;
				ActivityBind.this.finish();
				final String data = json.getString("data");
				// The typed password, not its hash, is stored, so the login form can refill it and
				// hash it again when it logs in.
				LocalUser.saveAccount(textAccount);
				LocalUser.savePassword(textPassword);

				ActivityBind.this.runOnUiThread(new Runnable() {
					public void run() {
						showAlert(data);
						JediPlatform.getInstance().loginCallback();
					}
				});
			}

			@Override
			public void onError(String error) {
			}
		});
	}

	@Override
	protected void backClick() {
		super.backClick();
		JediPlatform.getInstance().loginCallback();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		JediPlatform.getInstance().loginCallback();
	}
}
