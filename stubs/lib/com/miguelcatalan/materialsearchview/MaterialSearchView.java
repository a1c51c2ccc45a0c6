// A small replacement for MaterialSearchView (com.miguelcatalan:materialsearchview): a FrameLayout holding a
// search bar (EditText and a clear/close button) that reports typing and submits to an OnQueryTextListener.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MaterialSearchView extends FrameLayout {

    private final LinearLayout searchLayout;
    private final EditText searchSrcTextView;
    private OnQueryTextListener onQueryChangeListener;
    private boolean isSearchOpen;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        searchLayout = new LinearLayout(context);
        searchLayout.setOrientation(LinearLayout.HORIZONTAL);
        searchLayout.setGravity(Gravity.CENTER_VERTICAL);
        searchLayout.setBackgroundColor(Color.WHITE);
        searchSrcTextView = new EditText(context);
        searchSrcTextView.setSingleLine(true);
        searchSrcTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchSrcTextView.setBackground(null);
        ImageButton clearButton = new ImageButton(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setBackground(null);
        // The bar is built in code from an EditText and one platform close icon; the library
        // inflates its own layout with back, voice and clear buttons and a suggestion list, which
        // this stub lacks.
        searchLayout.addView(searchSrcTextView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        searchLayout.addView(clearButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        searchLayout.setVisibility(GONE);
        addView(searchLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        searchSrcTextView.setOnEditorActionListener((v, actionId, event) -> {
            onSubmitQuery();
            return true;
        });
        searchSrcTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onQueryChangeListener != null) {
                    onQueryChangeListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // With text this button clears it, and with an empty field it closes the bar; in the
        // library the clear button only clears, and closing is left to its back button.
        clearButton.setOnClickListener(v -> {
            if (searchSrcTextView.length() > 0) {
                searchSrcTextView.setText(null);
            } else {
                closeSearch();
            }
        });
    }

    private void onSubmitQuery() {
        CharSequence query = searchSrcTextView.getText();
        if (query != null && TextUtils.getTrimmedLength(query) > 0) {
            if (onQueryChangeListener == null || !onQueryChangeListener.onQueryTextSubmit(query.toString())) {
                closeSearch();
                searchSrcTextView.setText(null);
            }
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryChangeListener = listener;
    }

    public boolean isSearchOpen() {
        return isSearchOpen;
    }

    /**
     * Opens the search bar with the keyboard.
     */
    public void showSearch() {
        if (isSearchOpen) {
            return;
        }
        searchSrcTextView.setText(null);
        // The bar appears at once, whereas the library's showSearch() animates it in by default.
        searchLayout.setVisibility(VISIBLE);
        searchSrcTextView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchSrcTextView, 0);
        }
        isSearchOpen = true;
    }

    /**
     * Clears and hides the search bar and the keyboard.
     */
    public void closeSearch() {
        if (!isSearchOpen) {
            return;
        }
        searchSrcTextView.setText(null);
        searchSrcTextView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        searchLayout.setVisibility(GONE);
        isSearchOpen = false;
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
