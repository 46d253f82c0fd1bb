// Stand-in for androidx.appcompat's AppCompatActivity, which is served only as an AAR tree with
// resources that Maven and this aapt can't take: here it is a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * No AppCompat API here, e.g. getSupportActionBar; only plain Activity methods.
 */
public class AppCompatActivity extends Activity {
}
