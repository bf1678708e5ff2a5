/*
 * Search header built from an inflated layout with a back button, an edit field and a search
 * button. init wires each control once per instance. The back button, the search button and every
 * text edit report to one OnClickListener. The listener is read when each event happens, so it can
 * be set at any time, and nothing is reported while it is null. getText and setText work directly
 * on the field, and becomeFirstResponder focuses the field and asks for the keyboard.
 */
package com.zenrilia.shufaapp.global.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrilia.shufaapp.R;

/**
 * Search bar with a back button, a text field and a search button. The keyboard's search key
 * counts as a search button tap.
 */
public class AppSearchBar extends FrameLayout {

    /**
     * All three callbacks are on one interface, so an implementer must handle back, search and
     * each text change, even if only to ignore some of them.
     */
    public interface OnClickListener {
        void onClickBackButton();

        void onClickSearchButton();

        void onTextChanged(String text);
    }

    private TouchableOpacity backButton;
    private EditText editText;
    private TouchableOpacity searchButton;
    private AppSearchBar.OnClickListener listener;

    public AppSearchBar(Context context) {
        super(context);
        init(context, null, 0);
    }

    public AppSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public AppSearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The super constructor already applies a background set in XML, so white is only the
        // fallback.
        if (getBackground() == null) {
            setBackgroundColor(getResources().getColor(R.color.white));
        }
        LayoutInflater.from(context).inflate(R.layout.global_app_search_bar, this, true);
        backButton = findViewById(R.id.back_btn);
        editText = findViewById(R.id.edit_text);
        searchButton = findViewById(R.id.search_button);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AppSearchBar, defStyle, 0);
        // A missing search_placeholder gives null, which leaves the field with no hint.
        setSearchPlaceholder(typedArray.getString(R.styleable.AppSearchBar_search_placeholder));
        typedArray.recycle();

        backButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                if (listener != null) {
                    listener.onClickBackButton();
                }
            }
        });
        searchButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                // This goes through searchAction, the same path as the keyboard, so both lead to
                // one onClickSearchButton call.
                searchAction();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This accepts the IME search action, or an Enter key event on key down. Checking
                // ACTION_DOWN keeps the matching key-up from firing a second search. Returning
                // true consumes the event, so the field does not also handle it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchAction();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only afterTextChanged reports, once per edit and with the full text. The other two
            // methods are required by TextWatcher and are left empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // This also fires for setText, so text set in code reaches onTextChanged too.
                    listener.onTextChanged(s.toString());
                }
            }
        });
    }

    /**
     * The text is not passed along; the listener reads it with getText.
     */
    private void searchAction() {
        if (listener != null) {
            listener.onClickSearchButton();
        }
    }

    public void setListener(AppSearchBar.OnClickListener listener) {
        this.listener = listener;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Puts the cursor after the last character, so after setting "ab" the selection is at 2.
        editText.setSelection(editText.getText().length());
    }

    public void setSearchPlaceholder(String placeholder) {
        editText.setHint(placeholder);
    }

    /**
     * Focuses the text field and shows the keyboard for it.
     */
    public void becomeFirstResponder() {
        // The field is made focusable again first, because requestFocus fails on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // SHOW_IMPLICIT is a soft request, and the system may decline to show the keyboard.
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
