/*
 * A configurable dialog with an optional title, subtitle and text input, plus one to three
 * buttons. The constructor stores the settings, and start also shows the dialog. onCreate then
 * inflates the layout, looks up its views and calls configUI to apply the settings. Button taps
 * are reported through AppCommonDialogListener by position, first, second or third. Nothing here
 * dismisses the dialog, so the listener decides when to close it and can read the typed text with
 * getInputText.
 */
package com.zenrilia.shufaapp.global.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenrilia.shufaapp.R;

import java.util.ArrayList;

public class AppCommonDialog extends Dialog {

    private LinearLayout mButtontype1Layout;
    private LinearLayout mButtontype2Layout;

    private TextView mTitleTextView;
    private TextView mSubtitleTextView;
    private EditText mInputEditView;


    private TouchableButton mType1Button1;
    private TouchableButton mType1Button2;

    private TouchableButton mType2Button1;
    private TouchableButton mType2Button2;
    private TouchableButton mType2Button3;

    /**
     * These defaults are always overwritten by the constructor, including with null when the
     * caller passes null.
     */
    private ArrayList<String> mButtonTitles = new ArrayList<>();
    private String mTitle = "";
    private String mSubTitle = "";
    private Boolean mShowEditView = false;
    private String mEditViewHintText = null;

    private AppCommonDialogListener mClickListener;

    public AppCommonDialog(@NonNull Context context, String title, String subTitle, Boolean showEditView, String editViewHintText, ArrayList<String> buttonTitles, AppCommonDialogListener listener) {
        super(context);
        mTitle = title;
        mSubTitle = subTitle;
        mShowEditView = showEditView;
        mEditViewHintText = editViewHintText;
        // The caller's list is kept by reference, so changes made to it before onCreate show up in
        // the button titles.
        mButtonTitles = buttonTitles;
        mClickListener = listener;
    }

    public static AppCommonDialog start(Context context, String title, String subTitle, Boolean showEditView, String editViewHintText, ArrayList<String> buttonTitles, AppCommonDialogListener listener) {
        AppCommonDialog dialog = new AppCommonDialog(context, title, subTitle, showEditView, editViewHintText, buttonTitles, listener);
        dialog.show();
        return dialog;
    }

    /**
     * Valid only after onCreate has looked up the edit view; before show() it is null.
     */
    public String getInputText() {
        return mInputEditView.getText().toString();
    }

    public EditText getInputEditView() {
        return mInputEditView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.global_view_modify_nickname_dialog);
        setCanceledOnTouchOutside(false);
        mTitleTextView = findViewById(R.id.dialog_title);
        mSubtitleTextView = findViewById(R.id.dialog_subtitle);
        mInputEditView = findViewById(R.id.dialog_edit_text);

        mButtontype1Layout = findViewById(R.id.button_type1_layout);
        mButtontype2Layout = findViewById(R.id.button_type2_layout);
        mType1Button1 = findViewById(R.id.type1_button1);
        mType1Button2 = findViewById(R.id.type1_button2);
        mType2Button1 = findViewById(R.id.type2_button1);
        mType2Button2 = findViewById(R.id.type2_button2);
        mType2Button3 = findViewById(R.id.type2_button3);
        // configUI must run after every findViewById above, because it writes to all of those
        // views.
        configUI();
    }

    private void configUI(){
        mTitleTextView.setText(mTitle);
        // A null or empty title hides its view, so for example a title of "" takes up no space.
        // The subtitle line below works the same way.
        mTitleTextView.setVisibility(isEmpty(mTitle) ? View.GONE:View.VISIBLE);
        mSubtitleTextView.setText(mSubTitle);
        mSubtitleTextView.setVisibility(isEmpty(mSubTitle) ? View.GONE:View.VISIBLE);
        mInputEditView.setHint(mEditViewHintText);
        // mShowEditView is a Boolean and is unboxed here, so a null value throws.
        mInputEditView.setVisibility(mShowEditView ? View.VISIBLE:View.GONE);
        // Two titles use the type-1 layout; one or three titles use the type-2 layout. Any other
        // count, including zero, matches no case and leaves both layouts as the inflated resource
        // defines them.
        switch (mButtonTitles.size()){
            case 1:{
                mButtontype1Layout.setVisibility(View.GONE);
                mButtontype2Layout.setVisibility(View.VISIBLE);
                mType2Button1.setTitle(mButtonTitles.get(0));
                mType2Button1.setVisibility(View.VISIBLE);

                mType2Button2.setVisibility(View.GONE);
                mType2Button3.setVisibility(View.GONE);
                mButtontype2Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null){
                            mClickListener.onfirstButtonClick();
                        }
                    }
                });
            }break;
            case 2:{
                mButtontype1Layout.setVisibility(View.VISIBLE);
                mButtontype2Layout.setVisibility(View.GONE);
                mType1Button1.setTitle(mButtonTitles.get(0));
                mType1Button2.setTitle(mButtonTitles.get(1));
                mType1Button1.setOnClickListener(new TouchableButton.OnClickListener() {
                    @Override
                    public void onClick(TouchableButton view) {
                        if (mClickListener != null){
                            mClickListener.onfirstButtonClick();
                        }
                    }
                });
                mType1Button2.setOnClickListener(new TouchableButton.OnClickListener() {
                    @Override
                    public void onClick(TouchableButton view) {
                        if (mClickListener != null){
                            mClickListener.onSecondButtonClick();
                        }
                    }
                });

            }break;
            case 3:{
                mButtontype1Layout.setVisibility(View.GONE);
                mButtontype2Layout.setVisibility(View.VISIBLE);
                mType2Button1.setTitle(mButtonTitles.get(0));
                mType2Button1.setVisibility(View.VISIBLE);
                mType2Button1.setOnClickListener(new TouchableButton.OnClickListener() {
                    @Override
                    public void onClick(TouchableButton view) {
                        if (mClickListener != null){
                            mClickListener.onfirstButtonClick();
                        }
                    }
                });

                mType2Button2.setTitle(mButtonTitles.get(1));
                mType2Button2.setVisibility(View.VISIBLE);
                mType2Button2.setOnClickListener(new TouchableButton.OnClickListener() {
                    @Override
                    public void onClick(TouchableButton view) {
                        if (mClickListener != null){
                            mClickListener.onSecondButtonClick();
                        }
                    }
                });

                mType2Button3.setTitle(mButtonTitles.get(2));
                mType2Button3.setVisibility(View.VISIBLE);
                mType2Button3.setOnClickListener(new TouchableButton.OnClickListener() {
                    @Override
                    public void onClick(TouchableButton view) {
                        if (mClickListener != null){
                            mClickListener.onThirdButtonClick();
                        }
                    }
                });

            }break;
        }

    }

    /**
     * Counts both null and zero-length text as empty; whitespace-only text counts as non-empty.
     */
    private Boolean isEmpty(String text){
        return text == null || text.length() <= 0;
    }

    /**
     * Callers must implement all three callbacks even when fewer buttons are shown; the extra
     * callbacks are simply never called.
     */
    public interface AppCommonDialogListener {
        void onfirstButtonClick();

        void onSecondButtonClick();

        void onThirdButtonClick();
    }


}
