/*
 * Refilters the server list after every edit of the search field; the two callbacks that run
 * before and during an edit do nothing.
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;

import app.main.ServersFragment;

/**
 * Code 3: the server list follows the search text as it is typed.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final int code;
    public final ServersFragment fragment;

    public SearchTextWatcher(int code, ServersFragment fragment) {
        this.code = code;
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        // The full current text is passed on every change, not just the edited part.
        fragment.serversAdapter.filter(text.toString());
    }
}
