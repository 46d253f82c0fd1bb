/*
 * Base screen for the platform's forms, which finds views by resource name through
 * ResourcesManager. Clickable views are registered under their name, so one shared listener can
 * turn a click back into that name and hand it to onViewClick, which subclasses override. Helpers
 * read and write EditText contents by name, start other screens, show short toasts, and close the
 * screen on back.
 */
package com.almevia.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.almevia.share.ResourcesManager;

import java.util.HashMap;

public class ActivityCustom extends Activity {
    /**
     * Maps a view's resource id to the name it was registered under; filled by addClickListener
     * and getItemView.
     */
    private HashMap<Integer, String> btnMap = new HashMap<Integer, String>(10);
    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = null;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            String name = btnMap.get(id);
            onViewClick(name);
        }
    };

    protected void onViewClick(final String name) {
        Log.d(this.getClass().getName(), name);
    }

    /**
     * Must run after setContentView: before the layout exists, findViewById returns null and
     * setOnClickListener would then throw.
     */
    protected void addClickListener(final String name) {
        int id = ResourcesManager.getViewId(ActivityCustom.this, name);
        btnMap.put(id, name);
        View view = findViewById(id);
        view.setOnClickListener(listener);
    }

    protected View getItemView(final String name) {
        int id = ResourcesManager.getViewId(ActivityCustom.this, name);
        btnMap.put(id, name);
        View view = findViewById(id);
        return view;
    }

    protected void startNewActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    protected View getViewByViewName(final String name) {
        int id = ResourcesManager.getViewId(ActivityCustom.this, name);
        View view = findViewById(id);
        return view;
    }

    /**
     * The named view must be an EditText, or the cast throws ClassCastException.
     */
    protected String getEditTextString(final String name) {
        EditText edit = (EditText) this.getViewByViewName(name);
        return edit.getText().toString();
    }

    protected void setEditTextString(final String name, final String text) {
        EditText edit = (EditText) this.getViewByViewName(name);
        edit.setText(text);
    }

    protected void backClick() {
        finish();
    }

    protected void showAlert(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
