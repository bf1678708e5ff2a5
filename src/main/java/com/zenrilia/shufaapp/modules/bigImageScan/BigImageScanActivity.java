/*
 * Shows a swipeable, full-screen gallery of image URLs passed in the launching intent, opening at
 * a requested position and keeping a one-based "current/total" counter in step. onCreate reads the
 * extras, hands the list to BigImageScanAdapter, and routes page selection to onPageChanged. A tap
 * reported by a page fragment closes the screen. Leaving the screen clears Fresco's memory caches,
 * and resume and pause report page start and end to the statistics helper under getPageName.
 */
package com.zenrilia.shufaapp.modules.bigImageScan;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.RunningActivity;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.UmengPage;

import java.util.ArrayList;

public class BigImageScanActivity extends RunningActivity implements BigImageScanFragment.OnFragmentInteractionListener, UmengPage {

    /**
     * Extras read in onCreate: IMAGE_URLS_KEY must hold a serializable ArrayList of URL strings,
     * and INDEX_KEY the zero-based start page.
     */
    public static final String IMAGE_URLS_KEY = "image_urls";
    public static final String INDEX_KEY = "index";

    private ArrayList<String> imageUrls;
    private int index;
    private BigImageScanViewPager viewPager;
    private BigImageScanAdapter pagerAdapter;
    private RelativeLayout pageTextBg;
    private TextView pageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_image_scan_activity);

        Window window = getWindow();
        // Drawing the system bar background and clearing translucent status are both needed for
        // setStatusBarColor to paint the status bar black.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.black));

        imageUrls = (ArrayList<String>) getIntent().getSerializableExtra(IMAGE_URLS_KEY);
        index = getIntent().getIntExtra(INDEX_KEY,0);
        // An out-of-range start falls back to the first page: with 3 URLs, an index of 3 or -1
        // becomes 0.
        if(index<0 || index >= imageUrls.size()) {
            index = 0;
        }
        viewPager = (BigImageScanViewPager)findViewById(R.id.view_pager);
        pagerAdapter = new BigImageScanAdapter(this.getSupportFragmentManager(),imageUrls);
        viewPager.setAdapter(pagerAdapter);
        // view pager 当前页码
        pageTextBg = findViewById(R.id.page_text_bg);
        pageTextView = findViewById(R.id.page_text_view);
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                BigImageScanActivity.this.onPageChanged(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };

        viewPager.setOnPageChangeListener(onPageChangeListener);
        viewPager.setCurrentItem(index);

        // Set directly rather than waiting for onPageSelected, so the counter is correct at
        // launch; a start index of 2 with 5 images shows 3/5.
        pageTextView.setText(index + 1 + "/" + imageUrls.size());
    }

    private void onPageChanged(int currentPage) {
        if (pageTextView != null) {
            pageTextView.setText(currentPage + 1 + "/" + imageUrls.size());
        }
    }

    @Override
    public void onTap() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping in-memory images once the viewer closes frees the memory held by the pictures
        // decoded here.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    //umeng 自定义页面
    @Override
    public String getPageName() {
        return "大图浏览";
    }
    @Override
    public void onResume() {
        super.onResume();
        AppStatisticUtility.onPageStart(this.getPageName());
        AppStatisticUtility.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        AppStatisticUtility.onPageEnd(this.getPageName());
        AppStatisticUtility.onPause(this);
    }
}
