package com.elbera.app_ymyh.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher with empty callbacks, so a caller overrides only the one it needs.
 */
public class TextWatcherAdapter implements TextWatcher {

    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    public void afterTextChanged(final Editable s) {
    }
}
