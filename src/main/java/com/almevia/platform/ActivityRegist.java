/*
 * Registration screen that posts a new account as a doAccountRegist request, but only once the two
 * password fields match. The register button is enabled only while the agreement checkbox is
 * ticked, and a text link opens the user agreement page for the device language in an external
 * viewer. On success the account and password are stored and both this screen and the login screen
 * close. JediPlatform's loginCallback then gets the new uid and token with channel jedi.
 */
package com.almevia.platform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.almevia.share.ResourcesManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegist extends ActivityCustom {
	private HashMap<Integer, String> btnMap = new HashMap<Integer, String>(10);
	private Button btnRegist;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourcesManager.getLayoutId(this, "jd_activity_regist"));

		this.addClickListener("btn_regist");
		this.addClickListener("tv_user_file");
		this.addClickListener("btn_back");

		// The button's starting enabled state comes from the layout, and after that each checkbox
		// change sets it; unticking disables it, so no click reaches doRegist.
		btnRegist = findViewById(ResourcesManager.getViewId(ActivityRegist.this, "btn_regist"));
		CheckBox checkBox = findViewById(ResourcesManager.getViewId(ActivityRegist.this, "cb_use_protocol"));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				btnRegist.setEnabled(b);
			}
		});
	}

	@Override
	protected void onViewClick(final String btnName) {
		if (btnName.equals("btn_regist")) {
			this.doRegist();
		} else if (btnName.equals("btn_back")) {
			this.backClick();
		} else if (btnName.equals("tv_user_file")) {
			this.showUserProtocol();
		}
	}

	protected void showUserProtocol() {
		// With a Japanese default locale, getLanguage returns ja and the query becomes
		// ?language=ja after the agreement page address.
		String url = String.format("%s?language=%s", "http://api.example/platform/v2/user_protocol.php", Locale.getDefault().getLanguage());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	private void doRegist() {
		final String textAccount = getEditTextString("et_account");
		final String textPassword = getEditTextString("et_password");
		final String textPassword1 = getEditTextString("et_password1");
		final String textMail = getEditTextString("et_mail");
		if (!textPassword.equals(textPassword1)) {
			this.showAlert(ResourcesManager.getString(ActivityRegist.this, "jd_text_password_not_same"));
			return;
		}

		Map<String, String> params = JediPlatform.getInstance().getPostParams();
		params.put("account", textAccount);
		params.put("password", MD5.getMd5(textPassword));
		params.put("func", "doAccountRegist");
		params.put("channel", "jedi");
		params.put("mailbox", textMail);

		HttpRequest.doPost(ActivityRegist.this, "https://api.example/platform/v2/entry.php", params, new IRequestCallback() {
			public void onSuccess(Object obj) throws JSONException {
				JSONObject json = (JSONObject) obj;

				JSONObject data = json.getJSONObject("data");
				String uid = data.getString("uid");
				String token = data.getString("token");
				LocalUser.saveAccount(textAccount);
				LocalUser.savePassword(textPassword);
				ActivityRegist.this.finish();
				// Closes the login screen too, when one is alive, so the user does not land back
				// on it after registering.
				if (ActivityLogin.sInstance != null) {
					ActivityLogin.sInstance.finish();
				}
				JediPlatform.getInstance().loginCallback(1, uid, token, "jedi");
			}

			public void onError(String error) {
			}
		});

	}
}
