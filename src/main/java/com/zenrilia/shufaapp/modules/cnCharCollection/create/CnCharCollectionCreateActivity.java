/*
 * Lets the user compose a character-collection request from typed text, a style type chosen on a
 * segment control and one or more calligrapher names, then sends it to the server. Text is
 * normalised by cnCharCollectionCreateStringFormat, which keeps only CJK ideographs in
 * U+4E00–U+9FA5 plus single newlines, and is counted after trimNewLineCharsString drops the
 * newlines; the live counter and the save checks use the same steps. Names come from the
 * recommendation picker or a free-text dialog, and both pass through addAuthorFinished, which
 * keeps selectedAuthors and selectedAuthorLabels in step and the add button last in the flow
 * layout. A successful save broadcasts a library-changed event, opens the detail screen and closes
 * this one.
 */
package com.zenrilia.shufaapp.modules.cnCharCollection.create;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppConst;
import com.zenrilia.shufaapp.global.AppLoginUserManager;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.event.CnCharCollectionLibraryChangedEvent;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.cnCharCollection.CnCharCollectionCreateRequest;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.AppCloseableLabel;
import com.zenrilia.shufaapp.global.views.AppCommonDialog;
import com.zenrilia.shufaapp.global.views.FlowLayout;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.modules.cnCharCollection.create.views.CnCharCollectionCreateRecAuthorPicker;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CnCharCollectionCreateActivity extends BaseActivity {

    private NavigationBar navigationBar;
    private EditText contentEditText;
    private TextView cnCharCountLabel;
    private SegmentControl typeSegmentControl;
    private FlowLayout authorsContainer;
    private TouchableOpacity authorAddButton;
    /**
     * Non-null only while the name-entry dialog is open; it is set back to null whenever the
     * dialog is dismissed.
     */
    private AppCommonDialog inputAuthorDialog;

    /**
     * One-based type sent with the request; the segment index is always type - 1, so the default 5
     * selects the fifth segment.
     */
    private int type = 5;
    /**
     * Parallel lists in the same order: each selected name has exactly one label, and the two are
     * added and removed together.
     */
    private ArrayList<String> selectedAuthors;
    private ArrayList<AppCloseableLabel> selectedAuthorLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cn_char_collection_create_activity);
        selectedAuthors = new ArrayList<>();
        selectedAuthorLabels = new ArrayList<>();
        bindViews();
        bindActions();

        // Runs after bindViews because it needs authorsContainer; the first count, for the empty
        // editor, reads 0个字.
        initAuthorsContainerAddButton();
        updateCnCharCountLabel();
    }

    private void bindViews() {
        navigationBar = findViewById(R.id.navigation_bar);
        contentEditText = findViewById(R.id.content_edit_text);
        // Every edit recomputes the counter from the normalised text, so it reflects what a save
        // would send rather than the raw input length.
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCnCharCountLabel();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cnCharCountLabel = findViewById(R.id.cn_char_count_label);
        typeSegmentControl = findViewById(R.id.type_segment_control);
        authorsContainer = findViewById(R.id.authors_container);

        // Syncs the control to the default type before any click.
        typeSegmentControl.setSelectedIndex(type - 1);
    }

    private void bindActions() {
        navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {
                CnCharCollectionCreateActivity.this.saveAction();
            }

            @Override
            public void onBackButtonClick(NavigationBar view) {
                CnCharCollectionCreateActivity.this.goBack();
            }
        });

        typeSegmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                CnCharCollectionCreateActivity.this.typeValueChanged(index);
            }
        });
    }

    private void initAuthorsContainerAddButton() {
        ImageView addIcon = new ImageView(this);
        addIcon.setImageResource(R.drawable.add_icon);
        TouchableOpacity addButton = new TouchableOpacity(this);
        // Padding values are in pixels and are not scaled by density.
        addButton.setPadding(13, 14, 13, 14);
        addButton.addView(addIcon);
        addButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                CnCharCollectionCreateActivity.this.authorAddButtonClick();
            }
        });

        authorsContainer.addView(addButton);
        authorAddButton = addButton;
    }

    private void updateCnCharCountLabel() {
        // For 王 羲之 followed by two newlines and ab: the space is removed, the newlines collapse to
        // one, and a and b are dropped, leaving 王羲之 plus a newline; stripping that newline gives
        // 3, shown as 3个字.
        String content = contentEditText.getText().toString().trim();
        content = cnCharCollectionCreateStringFormat(content);
        content = trimNewLineCharsString(content);
        String countText = String.format(Locale.getDefault(), "%d个字", content.length());
        cnCharCountLabel.setText(countText);
    }

    private void typeValueChanged(int index) {
        // Segment index 0 maps to type 1.
        type = index + 1;
    }

    private void authorAddButtonClick() {
        AppUtility.hideSoftInputFromWindow(this, contentEditText);
        // The keyboard is closed first, and the picker is built with the current type.
        CnCharCollectionCreateRecAuthorPicker picker = new CnCharCollectionCreateRecAuthorPicker(this, type);
        picker.setListener(new CnCharCollectionCreateRecAuthorPicker.Listener() {
            @Override
            public void didSelectAuthors(ArrayList<String> authors) {
                addAuthorFinished(authors);
            }

            @Override
            public void didClickFooter() {
                CnCharCollectionCreateActivity.this.showInputAuthorDialog();
            }
        });
        picker.show();
    }

    private void addAuthorFinished(ArrayList<String> authors) {
        // Rebuilds the container from scratch. New names not already selected (compared with
        // equals) are appended, then every label is re-added in selection order, with the add
        // button last. With A selected and authors [A, B], only B is added, and the container ends
        // up as A, B, button.
        authorsContainer.removeAllViews();
        for (final String author : authors) {
            if (selectedAuthors.indexOf(author) == -1) {
                selectedAuthors.add(author);

                AppCloseableLabel label = new AppCloseableLabel(this);
                label.setTitle(author);
                label.setListener(new AppCloseableLabel.Listener() {
                    @Override
                    public void onCloseAction() {
                        CnCharCollectionCreateActivity.this.deleteAuthor(author);
                    }
                });

                selectedAuthorLabels.add(label);
            }
        }

        for (AppCloseableLabel label : selectedAuthorLabels) {
            authorsContainer.addView(label);
            // Read after addView so the label has the params the container assigned; only width
            // and height are then replaced.
            ViewGroup.LayoutParams lp = label.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The cast applies to the product. A density of 2.75 gives (int)(2.75 * 34) = 93 px.
            lp.height = (int)(AppTheme.screenDensity() * 34);
            label.setLayoutParams(lp);
        }
        authorsContainer.addView(authorAddButton);
    }

    private void deleteAuthor(String author) {
        // Removes the name, then the first label whose title matches, along with its view; the add
        // button stays last because only a label is taken out.
        if (selectedAuthors.indexOf(author) != -1) {
            selectedAuthors.remove(author);
            for (AppCloseableLabel label : selectedAuthorLabels) {
                if (label.getTitle() == author) {
                    selectedAuthorLabels.remove(label);
                    authorsContainer.removeView(label);
                    // Leaving the loop right after the removal means the for-each iterator is
                    // never advanced over the modified list, which can throw
                    // ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    private void showInputAuthorDialog() {
        // The first button cancels and the second confirms; the third callback has nothing to do
        // because only two buttons are given.
        ArrayList<String> buttons = new ArrayList<>();
        buttons.add("取消");
        buttons.add("确定");
        inputAuthorDialog = AppCommonDialog.start(this, getResources().getString(R.string.common_alert_title),
                "请输入您要集字的书法家名字", true, "如王羲之、曹全碑等", buttons, new AppCommonDialog.AppCommonDialogListener() {
                    @Override
                    public void onfirstButtonClick() {
                        CnCharCollectionCreateActivity.this.cancelInputAuthorDialog();
                    }

                    @Override
                    public void onSecondButtonClick() {
                        CnCharCollectionCreateActivity.this.doneInputAuthorDialog();
                    }

                    @Override
                    public void onThirdButtonClick() {

                    }
                });
    }

    private void cancelInputAuthorDialog() {
        // A second call after dismissal does nothing because the field has been set to null.
        if (inputAuthorDialog != null) {
            AppUtility.hideSoftInputFromWindow(this, inputAuthorDialog.getInputEditView());
            inputAuthorDialog.dismiss();
            inputAuthorDialog = null;
        }
    }

    private void doneInputAuthorDialog() {
        if (inputAuthorDialog == null) return;
        String authorName = inputAuthorDialog.getInputText().trim();
        // A blank or whitespace-only name leaves the dialog open. A valid name goes through
        // addAuthorFinished in the same way as picker results, so a name that is already selected
        // is ignored.
        if (authorName.length() > 0) {
            AppUtility.hideSoftInputFromWindow(this, inputAuthorDialog.getInputEditView());
            inputAuthorDialog.dismiss();
            inputAuthorDialog = null;
            ArrayList<String> authors = new ArrayList<>();
            authors.add(authorName);
            addAuthorFinished(authors);
        }
    }

    private void saveAction() {
        // Checks run in order: text that normalises to nothing shows a toast, having no authors
        // shows an alert, and over-limit text for a non-VIP shows an upgrade alert; only after all
        // three is the request sent.
        String content = contentEditText.getText().toString().trim();
        content = cnCharCollectionCreateStringFormat(content);

        if (content != null && trimNewLineCharsString(content).length() > 0) {
            // Writing the normalised text back shows the user what will be sent and refreshes the
            // counter through the text watcher.
            contentEditText.setText(content);
            if (selectedAuthors.size() <= 0) {
                new AppAlertDialog(this, getResources().getString(R.string.common_alert_title),
                        "为了集字结果更加准确，\n请添加您想要集字的书法家",
                        new AppAlertDialog.ActionItem("我知道了", AppAlertDialog.ActionItemStyle.positive, null)).show();
                return;
            }

            String trimedContent = this.trimNewLineCharsString(content);
            // The limit counts characters without newlines: 100 passes, while 101 is blocked
            // unless the app build or the logged-in user is VIP.
            if (trimedContent.length() > 100 &&
                    !AppUtility.isVipApp() && !AppLoginUserManager.shareInstance().getVip()) {
                // A final local so the anonymous click listeners can reach the activity.
                final Activity activity = this;
                new AppAlertDialog(this, getResources().getString(R.string.common_alert_title),
                        String.format(
                                Locale.getDefault(),
                                "普通用户的集字字数不能超过100个字哦，您当前已经输入了%d个字，您可以修改集字内容，或者开通VIP会员解除集字限制。",
                                trimedContent.length()),
                        new AppAlertDialog.ActionItem("开通VIP会员", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                AppPageManager.goToVipDetail(((Activity)activity));
                                AppStatisticUtility.onEvent(activity,"vip_guide_alert_ok_click",null);
                            }
                        }),
                        new AppAlertDialog.ActionItem("重新编辑内容", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                AppUtility.showSoftInputFromWindow(activity, contentEditText);
                                AppStatisticUtility.onEvent(activity,"vip_guide_alert_cancel_click",null);
                            }
                        })).show();
                return;
            }

            AppUtility.hideSoftInputFromWindow(this, contentEditText);
            // The request carries the normalised text with its newlines kept, together with the
            // live selectedAuthors list.
            createRequest(content, type, selectedAuthors);

        } else {
            AppShare.shareInstance().showToast(this, "请先输入要集字的内容");
        }
    }

    private void createRequest(String content, int type, ArrayList<String> authors) {
        // Both response paths call stopLoading first, so the indicator closes whether the save
        // succeeds, fails or returns malformed data.
        AppShare.shareInstance().startLoading(this, "保存中...");
        CnCharCollectionCreateRequest.sendRequest(
                this, content, type, authors,
                new AESDecodedHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        CnCharCollectionCreateActivity.this.createRequestSuccess(response);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject err) {
                        super.onFailure(statusCode, headers, throwable, err);
                        CnCharCollectionCreateActivity.this.createRequestFailure(err);
                    }
                });
    }

    private void createRequestSuccess(JSONObject json) {
        AppShare.shareInstance().stopLoading();
        try {
            CnCharCollectionCreateRequest.Response response =
                    CnCharCollectionCreateRequest.Response.parse(json, CnCharCollectionCreateRequest.Response.class);
            // Code 0 with data posts CnCharCollectionLibraryChangedEvent so subscribers can
            // refresh, opens the detail screen for the returned data and finishes, so Back skips
            // this form. A nonzero code shows the server's message.
            if (response.code == 0) {
                if (response.getData() != null) {
                    EventBus.getDefault().post(new CnCharCollectionLibraryChangedEvent());
                    AppPageManager.goToCnCharCollectionDetail(this, null, response.getData());
                    finish();
                } else {
                    AppShare.shareInstance().showToast(this, AppConst.serverDataEmptyError);
                }
            } else {
                AppShare.shareInstance().showToast(this, response.msg);
            }
        } catch (JsonSyntaxException exc) {
            // A response the parser cannot map shows the format error instead of propagating the
            // exception.
            AppShare.shareInstance().showToast(this, AppConst.serverDataFormatError);
        }
    }

    private void createRequestFailure(JSONObject err) {
        AppShare.shareInstance().stopLoading();
        // The error body is not inspected; every failure gives the same retry toast.
        AppShare.shareInstance().showToast(this, "保存失败，请重试");
    }

    // 删除集字内容中所选无关紧要的字符
    private String cnCharCollectionCreateStringFormat(String content) {
        // Null passes straight through; the callers here always pass trimmed, non-null text.
        if (content == null) return null;

        // 删除空格和全角空格
        content = content.replaceAll("(\u3000+)|( +)", "");

        // 连续的换行换成单个换行
        content = content.replaceAll("(\n){2,}", "\n");

        //删除所有非汉字字符 保留换行
        StringBuffer filterdContent = new StringBuffer();
        // Tests one char at a time against the ideograph range U+4E00–U+9FA5, so digits, Latin
        // letters, punctuation and any char outside that range are dropped while newlines are
        // kept.
        for (int i = 0; i < content.length(); i++) {
            String tempSign = String.valueOf(content.charAt(i));
            if (tempSign.matches("^[\u4e00-\u9fa5]+$") || tempSign.equals("\n")) {
                filterdContent.append(tempSign);
            }
        }
        return filterdContent.toString();
    }

    //去掉字符串中的所有换行符
    private String trimNewLineCharsString(String str) {
        if (str == null) return null;
        //去除所有换行符 计算正确的字数
        StringBuffer trimedContent = new StringBuffer();
        // Removes every newline so the counter and the 100-character limit measure ideographs
        // only: 王羲, a newline, then 之 counts as 3.
        for (int i = 0; i < str.length(); i++) {
            String tempSign = String.valueOf(str.charAt(i));
            if (!tempSign.equals("\n")) {
                trimedContent.append(tempSign);
            }
        }
        return trimedContent.toString();
    }

    @Override
    public String getPageName() {
        return "新建集字";
    }
}
