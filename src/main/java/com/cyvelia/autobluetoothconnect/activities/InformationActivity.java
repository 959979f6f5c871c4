/*
 * Runs a five-page guide in a ViewPager. populateItems builds the IntroItem list, and setupPager
 * hands it to TabPagerAdapter. Every page change, by swipe or by button, goes through
 * onPageSelected into currentPage and updatePage, which sets the buttons and redraws the dots.
 * Next and Previous call navigate with currentPage, and Next on the last page leaves the screen. A
 * banner ad is loaded into rlAds at start and again whenever refresh() runs; this activity returns
 * itself as the presenter that receives refresh().
 */
package com.cyvelia.autobluetoothconnect.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyvelia.autobluetoothconnect.R;
import com.cyvelia.autobluetoothconnect.adapter.TabPagerAdapter;
import com.cyvelia.autobluetoothconnect.interfaces.RefreshListener;
import com.cyvelia.autobluetoothconnect.model.IntroItem;
import com.cyvelia.autobluetoothconnect.utils.AdLoader;
import com.cyvelia.autobluetoothconnect.utils.AppConstants;
import com.cyvelia.autobluetoothconnect.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity implements RefreshListener {
    /**
     * The list order is the page order. updateButtons and navigate treat index 4 as the last page,
     * which matches the five items added in populateItems.
     */
    private List<IntroItem> items = new ArrayList<>();
    /**
     * Mirrors the pager's selected page. It is set at start and updated in onPageSelected.
     */
    private int currentPage;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.llBottom)
    LinearLayout llBottom;
    @BindView(R.id.tvPrevious)
    TextView tvPrevious;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.llDots)
    LinearLayout llDots;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.tbMain)
    Toolbar tbMain;
    @BindView(R.id.icBack)
    ImageView icBack;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }


    private void setupViews() {
        setupStatusBar();
        // Pads the toolbar top by the status bar height so its content starts below the bar.
        tbMain.setPadding(0, getStatusBarHeight(InformationActivity.this), 0, 0);
        AdLoader.loadBannerAd(rlAds, this);
        this.populateItems();
        // Each opening of the guide animates the first page created (IntroductionFragment).
        AppConstants.introAnimationPlayed = 0;
        this.setupPager();

        currentPage = 0;
        // ViewPager does not call onPageSelected for the initial page when the adapter is set. The
        // first page's buttons and dots are therefore set explicitly here.
        this.updatePage(currentPage);
    }

    private void populateItems() {
        items.add(new IntroItem(getString(R.string.widget1_json),
                R.drawable.ic_wave1, getString(R.string.msg1), ""));
        items.add(new IntroItem(getString(R.string.widget2_json),
                R.drawable.ic_wave2, getString(R.string.msg2), getString(R.string.sub_msg2)));
        items.add(new IntroItem(getString(R.string.widget3_json),
                R.drawable.ic_wave3, getString(R.string.msg3).concat(getResources().getString(R.string.app_name)
                .concat(".")).concat(getString(R.string.msg3_2)), getString(R.string.sub_msg3)));
        items.add(new IntroItem(getString(R.string.widget4_json),
                R.drawable.ic_wave4, getString(R.string.msg4), getString(R.string.sub_msg4)));
        items.add(new IntroItem(getString(R.string.widget5_json),
                R.drawable.ic_wave5, getString(R.string.msg5), getString(R.string.sub_msg5)));

    }

    private void setupPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                updatePage(currentPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updatePage(int position) {
        this.updateButtons(position);
        // The dot count comes from the adapter, so it follows the number of items while the
        // selected dot follows position.
        AppUtils.addBottomDots(InformationActivity.this, position, pagerAdapter.getCount(), llDots);
    }


    private void updateButtons(int position) {
        //hide or show Previous button
        if (position == 0) {
            tvPrevious.setVisibility(View.GONE);
        } else {
            tvPrevious.setVisibility(View.VISIBLE);
        }

        // Example: on position 4, the fifth page, the button reads "finish". On positions 0 to 3
        // it reads "next".
        if (position == 4) {
            tvNext.setText(R.string.finish);
        } else {
            tvNext.setText(getString(R.string.next));
        }
    }


    @OnClick({R.id.tvPrevious, R.id.tvNext, R.id.icBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvNext:
                navigate(false, currentPage);
                break;
            case R.id.tvPrevious:
                navigate(true, currentPage);
                break;
            case R.id.icBack:
                onBackPressed();
                break;
        }

    }

    // backward moves back one page, otherwise it moves forward or finishes on the last page
    private void navigate(boolean backward, int currentPosition) {
        if (!backward) {
            if (currentPosition < 4) {
                // Steps from the pager's own current item, which equals currentPosition because
                // currentPage follows onPageSelected. true makes the move a smooth scroll.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            } else if (currentPosition == 4) {
                onBackPressed();
            }
        } else {
            if (currentPosition > 0) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected RefreshListener createPresenter() {
        // Returning this makes the activity its own RefreshListener, so a refresh call reloads the
        // banner into rlAds.
        return this;
    }

    @Override
    public void refresh() {
        AdLoader.loadBannerAd(rlAds, this);
    }
}
