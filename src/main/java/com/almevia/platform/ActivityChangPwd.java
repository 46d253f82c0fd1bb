/*
 * Changes the password of an account: the account field is prefilled from LocalUser, and a
 * doChangePassword request carries the MD5 hashes of the old and new passwords. The new password
 * must be entered twice, the same both times, before anything is sent. On success the server's
 * data text is toasted on the UI thread, the account and new plain password replace the stored
 * ones, and the screen finishes. A login screen that refills its fields in onResume then shows the
 * new values.
 */
package com.almevia.platform;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.almevia.share.ResourcesManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChangPwd extends ActivityCustom {

	public static ActivityLogin sInstance;
	private HashMap<Integer, String> btnMap = new HashMap<Integer, String>(10);

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourcesManager.getLayoutId(this, "jd_activity_change_pwd"));
		this.addClickListener("btn_change_pwd");
		this.addClickListener("btn_back");
		this.fillAccount();
	}

	private void fillAccount() {
		String account = LocalUser.readAccount();
		// A null account means none was saved, and the field keeps its layout text.
		if (account != null) {
			this.setEditTextString("et_account", account);
		}
	}

	@Override
	protected void onViewClick(final String btnName) {
		if (btnName.equals("btn_change_pwd")) {
			this.doChangePassword();
		} else if (btnName.equals("btn_back")) {
			this.backClick();
		}
	}

	private void doChangePassword() {
		final String textAccount = this.getEditTextString("et_account");
		final String textPassword = this.getEditTextString("et_password_old");
		final String textNewPassword = this.getEditTextString("et_password_new");
		String textNewPassword1 = this.getEditTextString("et_password_new1");

		// Only the two new-password fields are compared; the old password is sent hashed exactly
		// as typed.
		if (!textNewPassword.equals(textNewPassword1)) {
			this.showAlert(ResourcesManager.getString(ActivityChangPwd.this, "jd_text_password_not_same"));
			return;
		}

		Map<String, String> params = JediPlatform.getInstance().getPostParams();
		params.put("account", textAccount);
		params.put("password", MD5.getMd5(textPassword));
		params.put("password_new", MD5.getMd5(textNewPassword));
		params.put("func", "doChangePassword");
		params.put("channel", "jedi");
		HttpRequest.doPost(ActivityChangPwd.this, "https://api.example/platform/v2/entry.php", params, new IRequestCallback() {
			@Override
			public void onSuccess(Object obj) throws JSONException {
				JSONObject json = (JSONObject) obj;
				final String data = json.getString("data");
				ActivityChangPwd.this.runOnUiThread(new Runnable() {
					public void run() {
						showAlert(data);
					}
				});
				LocalUser.saveAccount(textAccount);
				LocalUser.savePassword(textNewPassword);
				ActivityChangPwd.this.finish();
			}

			@Override
			public void onError(String error) {
			}
		});
	}
}
