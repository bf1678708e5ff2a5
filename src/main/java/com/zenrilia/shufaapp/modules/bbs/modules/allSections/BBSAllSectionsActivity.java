/*
 * Screen that shows every forum section grouped by category, one tab per category. onCreate wires
 * up the views, shows the loading view and requests the categories. A reply with code 0 and at
 * least one category builds the pager; any other reply shows the server message, and a parse error
 * or network failure shows the network-error view. The error view's retry button runs the same
 * hide-error, start-loading and request sequence again. Small helpers switch the loading and error
 * views, and each outcome sets both explicitly.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.allSections;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.bbs.BBSAllSectionsRequest;
import com.zenrilia.shufaapp.global.views.AppLoadingView;
import com.zenrilia.shufaapp.global.views.AppNetworkErrorView;
import com.zenrilia.shufaapp.global.views.NavigationBar;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class BBSAllSectionsActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private TabLayout tabBar;
    private BBSAllSectionsViewPager viewPager;
    private AppNetworkErrorView networkErrorView;
    private AppLoadingView loadingView;

    private BBSAllSectionsPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_all_sections_activity);

        this.navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        // Only Back does anything; the left and right buttons have empty handlers.
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onLeftButtonClick(NavigationBar view) {

            }

            @Override
            public void onRightButtonClick(NavigationBar view) {

            }

            @Override
            public void onBackButtonClick(NavigationBar view) {
                goBack();
            }
        });
        this.tabBar = (TabLayout) findViewById(R.id.tab_bar);
        this.viewPager = (BBSAllSectionsViewPager) findViewById(R.id.view_pager);
        this.networkErrorView = (AppNetworkErrorView) findViewById(R.id.network_error_view);
        this.networkErrorView.setListener(new AppNetworkErrorView.OnListener() {
            @Override
            public void retryButtonClick() {
                // The error is hidden and loading is shown before the request goes out, so the
                // user sees progress during the retry.
                hideNetworkView();
                startLoading();
                requestAllSections();
            }
        });

        this.loadingView = (AppLoadingView) findViewById(R.id.loadingView);

        this.startLoading();
        this.requestAllSections();
    }

    private void startLoading() {
        this.loadingView.startLoading();
    }

    private void stopLoading() {
        this.loadingView.stopLoading();
    }

    private void showNetworkView() {
        this.networkErrorView.setIsNetworkError(true);
    }

    private void hideNetworkView() {
        this.networkErrorView.setIsNetworkError(false);
    }

    // 请求全部分区
    private void requestAllSections() {
        // Loading is stopped in the success and failure paths themselves; onFinish adds nothing.
        BBSAllSectionsRequest.sendRequest(this, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                requestAllSectionsSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                requestAllSectionsFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    // 请求全部分区成功
    private void requestAllSectionsSuccess(JSONObject resp) {
        // Both views are reset before parsing, so each branch below has only to show the error
        // view when it needs it.
        this.stopLoading();
        this.hideNetworkView();

        try {
            BBSAllSectionsRequest.Response response = BBSAllSectionsRequest.Response.parse(resp, BBSAllSectionsRequest.Response.class);
            // A reply needs code 0 and a non-empty list to build tabs; for example, code 0 with an
            // empty list still shows msg and the error view.
            if (response.code == 0 && response.getData() != null && response.getData().size() > 0) {
                this.buildViews(response.getData());
            } else {
                Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
                this.showNetworkView();
            }
        } catch (JsonSyntaxException e) {
            this.showNetworkView();
        }
    }

    // 请求全部分区失败
    private void requestAllSectionsFailure(JSONObject err) {
        // The error body is not read; any failure shows the same network view.
        this.stopLoading();
        this.showNetworkView();
    }

    // 构建view
    private void buildViews(ArrayList<BBSAllSectionsRequest.Response.BBSCategoryItem> bbsCategoryItems) {
        // Each call builds a new adapter from the full list; setupWithViewPager then takes the tab
        // titles from getPageTitle.
        this.pagerAdapter = new BBSAllSectionsPagerAdapter(this.getSupportFragmentManager(), bbsCategoryItems);

        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabBar.setupWithViewPager(this.viewPager);
    }

    @Override
    public String getPageName() {
        return "全部圈子";
    }
}
