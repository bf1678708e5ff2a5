/*
 * Shows the mall home screen: a search bar, a pull-to-refresh list of a top banner, a category
 * menu and goods two per row, and a back-to-top button. loadData starts an automatic refresh. The
 * refresh listener asks for page 1 and the load-more listener for the next page, and both success
 * paths feed buildCellModels, which rewrites the shared cellModels list in place and notifies the
 * adapter. The page counter is set to 1 by a successful refresh, raised before each load-more and
 * lowered on each failed one. onCreateView must run first, since it creates the views, list and
 * adapter these steps use.
 */
package com.zenrilia.shufaapp.modules.mall.modules.index;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zenrilia.shufaapp.BaseFragment;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppPageManager;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppStatisticUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.mall.MallGoodsListItem;
import com.zenrilia.shufaapp.global.models.mall.MallIndexBannerType;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.mall.MallIndexRequest;
import com.zenrilia.shufaapp.global.views.AppSearchButtonBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.cells.CellModelProtocol;
import com.zenrilia.shufaapp.modules.mall.common.views.MallGoodsListCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.index.views.MallIndexBannerCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.index.views.MallIndexMenuCellModel;
import com.zenrilia.shufaapp.modules.mall.modules.searchInput.common.MallSearchKeysManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class MallIndexFragment extends BaseFragment {

    // region 静态方法
    public static MallIndexFragment newInstance() {
        MallIndexFragment fragment = new MallIndexFragment();

        return fragment;
    }
    // endregion

    // region 生命周期方法

    public MallIndexFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Views are bound and configured before the list and adapter exist. This works because the
     * listeners set up in configureViews reach cellModels and adapter only when a reply arrives.
     * The inflated root must be a RelativeLayout or the cast throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.mall_index_fragment, container, false);

        // 绑定视图
        this.bindViews(contentView);
        // 初始化视图
        this.configureViews();

        // 视图数据
        this.cellModels = new ArrayList<>();

        // RecyclerView 适配器
        this.adapter = new MallIndexRecyclerViewAdapter(this.getActivity(), this.cellModels);
        // The adapter gets this same ArrayList. buildCellModels only clears and appends to it
        // before notifyDataSetChanged, so it must not be reassigned elsewhere.
        recyclerView.setAdapter(adapter);

        return contentView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // endregion

    // region 视图

    private AppSearchButtonBar searchButtonBar;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TouchableOpacity toTopButton;

    // 滚动偏移超过该阈值时展示“回到顶部”按钮（<= 0 表示尚未计算）
    private int showToTopButtonOffset = 0;

    // 绑定视图
    private void bindViews(View rootView) {
        this.searchButtonBar = (AppSearchButtonBar) rootView.findViewById(R.id.search_button_bar);

        this.refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refresh_layout);

        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        this.toTopButton = (TouchableOpacity) rootView.findViewById(R.id.to_top_button);
    }

    // 设置视图属性
    private void configureViews() {
        final Activity activity = this.getActivity();

        // Starts from the keywords MallSearchKeysManager last stored; a successful refresh
        // replaces them and stores the new ones for the next time this screen is built.
        this.searchButtonBar.setPlaceholder(MallSearchKeysManager.getMallSearchRecKeywords());
        this.searchButtonBar.setListener(new AppSearchButtonBar.Listener() {
            @Override
            public void searchButtonClick() {
                AppPageManager.goToMallSearchInput(activity, null);

                AppStatisticUtility.onEvent(activity, "mall_search_click", null);
            }

            @Override
            public void backButtonClick() {

            }
        });

        // 下拉刷新、上拉加载
        ClassicsHeader refreshHeader = new ClassicsHeader(this.getActivity()).setAccentColorId(R.color.black);
        ClassicsFooter loadMoreFooter = new ClassicsFooter(this.getActivity()).setAccentColorId(R.color.black);

        // Pulling down calls refreshData and pulling up calls loadMoreData. Every handled outcome
        // of those paths ends with finishRefresh or a finishLoadMore variant, which closes the
        // header or footer.
        this.refreshLayout.setRefreshHeader(refreshHeader).setRefreshFooter(loadMoreFooter);
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMoreData();
            }
        });

        // RecyclerView
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(layoutManager);

        this.recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                recyclerViewDidScroll();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // 回到顶部浮层按钮
        this.toTopButton.setVisibility(View.INVISIBLE);
        // The button starts invisible and appears only once recyclerViewDidScroll sees the offset
        // pass the threshold.
        this.toTopButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity view) {
                goToTop();
            }
        });
    }

    // 滚动时，处理显隐“回到顶部”浮层按钮
    private void recyclerViewDidScroll() {
        int verticalOffset = recyclerView.computeVerticalScrollOffset();
        // The threshold is computed on the first scroll, when the fragment has an activity to
        // measure, and then kept; 0 marks it as not yet computed. With a screen height of 1920 it
        // becomes 5760, so the button shows once the offset exceeds 5760.
        if (this.showToTopButtonOffset <= 0) {
            this.showToTopButtonOffset = AppUtility.screenHeight(this.getActivity()) * 3;
        }

        // 如果滚动超过三屏，显示回到顶部，否则隐藏回到顶部
        int visibility = verticalOffset > this.showToTopButtonOffset ? View.VISIBLE : View.INVISIBLE;
        // onScrolled fires for every scroll step, so visibility is set only when it actually
        // changes.
        if (this.toTopButton.getVisibility() != visibility) {
            this.toTopButton.setVisibility(visibility);
        }
    }

    // 点击“回到顶部”浮层，滚动回到列表顶部
    private void goToTop() {
        this.recyclerView.scrollToPosition(0);
    }

    // endregion

    // region 加载数据流程

    @Override
    protected void loadData() {
        // autoRefresh starts the header animation and fires the OnRefreshListener, which calls
        // refreshData.
        super.loadData();

        // 进入界面即执行下拉刷新
        this.refreshLayout.autoRefresh();
    }

    private void refreshData() {
        // Clears any earlier no-more-data state on the footer, so an exhausted list can be paged
        // again. buildCellModels sets that state again if page 1 already has no next page.
        this.refreshLayout.setNoMoreData(false);

        // A refresh always asks for page 1; the counter goes back to 1 when that page replaces the
        // list.
        MallIndexRequest.sendRequest(this.getActivity(), 1, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                refreshDataSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                refreshDataFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void refreshDataSuccess(JSONObject response) {
        // The header is closed as successful before parsing. A non-zero code or a
        // JsonSyntaxException still ends the refresh animation, and in those cases the list keeps
        // its old rows.
        this.refreshLayout.finishRefresh(true);

        try {
            MallIndexRequest.Response resp = MallIndexRequest.Response.parse(response, MallIndexRequest.Response.class);
            // Only code 0 rebuilds the list. Any other code shows resp.msg, guarded because the
            // fragment may have no activity when the reply arrives.
            if (resp.code == 0) {
                if (resp.getData() != null && resp.getData().getSearch_rec_keywords() != null) {
                    this.searchButtonBar.setPlaceholder(resp.getSearch_rec_keywords());
                    MallSearchKeysManager.setMallSearchRecKeywords(resp.getSearch_rec_keywords());
                }

                // true makes buildCellModels clear the list, set page to 1 and add the banner and
                // menu before the goods.
                this.buildCellModels(true, resp);
            } else if (this.getActivity() != null) {
                AppShare.shareInstance().showToast(this.getActivity(), resp.msg);
            }
        } catch (JsonSyntaxException e) {
        }
    }

    private void refreshDataFailure(JSONObject errorResponse) {
        // A failed refresh leaves the list and the page counter unchanged.
        this.refreshLayout.finishRefresh(false);
    }

    // 加载数据的页码
    private int page;

    /**
     * The counter is raised before sending, so the request asks for the page after the last one
     * loaded, and every failure path below lowers it again. For example, after a refresh page is
     * 1: this asks for 2, and a failed reply puts it back to 1, so the next pull asks for 2 again.
     */
    private void loadMoreData() {
        this.page++;

        MallIndexRequest.sendRequest(this.getActivity(), this.page, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                loadMoreDataSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                loadMoreDataFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * On the success path the footer is not closed here. buildCellModels(false) closes it, as
     * finished or as no-more-data, or through loadMoreDataFailure when data is null.
     */
    private void loadMoreDataSuccess(JSONObject response) {
        try {
            MallIndexRequest.Response resp = MallIndexRequest.Response.parse(response, MallIndexRequest.Response.class);
            if (resp.code == 0) {
                this.buildCellModels(false, resp);
            } else {
                if (this.getActivity() != null) {
                    Toast.makeText(this.getActivity(), resp.msg, Toast.LENGTH_SHORT).show();
                }
                this.refreshLayout.finishLoadMore(false);

                // 这里代表加载失败，重置页码
                this.page--;
            }
        } catch (JsonSyntaxException e) {
            this.refreshLayout.finishLoadMore(false);

            // 这里代表加载失败，重置页码
            this.page--;
        }
    }

    /**
     * This is also reached from buildCellModels when a load-more reply has no data, so each failed
     * load-more lowers page exactly once.
     */
    private void loadMoreDataFailure(JSONObject errorResponse) {
        this.refreshLayout.finishLoadMore(false);

        // 这里代表加载失败，重置页码
        this.page--;
    }

    // endregion

    // region 构造数据源、适配器

    private MallIndexRecyclerViewAdapter adapter;
    private ArrayList<CellModelProtocol> cellModels;

    // 根据后台返回构造 cell model 列表
    private void buildCellModels(Boolean isRefresh, MallIndexRequest.Response resp) {
        // Without data, a refresh returns leaving the list and footer as they were. A load-more
        // counts as failed, so its footer closes and page drops.
        if (resp.getData() == null) {
            if (!isRefresh) {
                this.loadMoreDataFailure(null);
            }
            return;
        }

        final Activity activity = this.getActivity();
        // A refresh clears the list and sets page to 1, then adds the banner and menu rows, which
        // only a refresh adds, ahead of the goods. A load-more skips this block and only appends
        // goods rows after the existing ones.
        if (isRefresh) {
            this.cellModels.clear();
            this.page = 1;

            // 顶部banner
            if (resp.getData().getTop_banners() != null && resp.getData().getTop_banners().size() > 0) {
                MallIndexBannerCellModel headerBanner = new MallIndexBannerCellModel(resp.getData().getTop_banners());
                headerBanner.setListener(new MallIndexBannerCellModel.Listener() {
                    @Override
                    public void onJump(MallIndexRequest.Response.Banner model) {
                        // Navigation needs both the type string and the runtime class of data to
                        // match: web with a String, or goods with a MallGoodsListItem. A null
                        // type, any other type or a mismatched data class opens nothing, but the
                        // click event is logged in every case.
                        if (model.getType() != null) {
                            if (model.getType().equals(MallIndexBannerType.web.getRawString()) && model.getData() instanceof String) {
                                // web类型（data为跳转链接）
                                AppPageManager.goToWeb(activity, (String) model.getData(), true);
                            } else if (model.getType().equals(MallIndexBannerType.goods.getRawString()) && model.getData() instanceof MallGoodsListItem) {
                                // 商品类型（data为跳转商品数据）
                                AppPageManager.goToMallGoodsDetail(activity, null, (MallGoodsListItem) model.getData());
                            }
                        }

                        AppStatisticUtility.onEvent(activity, "mall_top_banner_click", null);
                    }
                });

                this.cellModels.add(headerBanner);
            }

            // L1 分类
            if (resp.getData().getMenus() != null && resp.getData().getMenus().size() > 0) {
                MallIndexMenuCellModel menuModel = new MallIndexMenuCellModel(resp.getData().getMenus());
                menuModel.setListener(new MallIndexMenuCellModel.Listener() {
                    @Override
                    public void onJump(MallIndexRequest.Response.MenuItem model) {
                        AppPageManager.goToMallSearchResult(activity, model.getTitle());

                        AppStatisticUtility.onEvent(activity, "mall_category_click", null);
                    }
                });

                this.cellModels.add(menuModel);
            }
        }

        // 上拉加载更多后置处理
        if (resp.getHas_next() && resp.getData().getGoods() != null && resp.getData().getGoods().size() > 0) {
            this.refreshLayout.finishLoadMore(true);
        } else {
            // 加载完成，没有更多数据
            this.refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // 商品展示
        if (resp.getData().getGoods() != null) {
            // 所有商品数
            int size = resp.getData().getGoods().size();
            // 根据数据构造展示用的 cell 的个数
            int pairCount = (int) Math.ceil(size * 1.0 / 2);

            // Goods go two per row, and pairCount is size / 2 rounded up, so 5 goods give 3 rows:
            // (0,1), (2,3) and (4, null). The left index is always below size, so only the right
            // slot of the last row can be null, when size is odd; size 0 adds no rows.
            for (int i = 0; i < pairCount; i++) {
                // 从左侧添加的元素的索引
                int leftIndex = i * 2;
                // 从右侧添加的元素的索引
                int rightIndex = leftIndex + 1;

                // 左侧商品
                MallGoodsListItem leftGoods = null;
                if (leftIndex >= 0 && leftIndex < size) {
                    leftGoods = resp.getData().getGoods().get(leftIndex);
                }

                // 右侧商品
                MallGoodsListItem rightGoods = null;
                if (rightIndex >= 0 && rightIndex < size) {
                    rightGoods = resp.getData().getGoods().get(rightIndex);
                }

                MallGoodsListCellModel rowModel = new MallGoodsListCellModel(leftGoods, rightGoods);
                rowModel.setListener(new MallGoodsListCellModel.Listener() {
                    @Override
                    public void onGoodsClick(MallGoodsListItem goodsModel) {
                        AppPageManager.goToMallGoodsDetail(activity, null, goodsModel);

                        AppStatisticUtility.onEvent(activity, "mall_home_rec_goods_click", null);
                    }
                });

                this.cellModels.add(rowModel);
            }
        }

        // One full notification covers both a rebuilt list and appended rows.
        this.adapter.notifyDataSetChanged();
    }

    // endregion

    // region Override

    @Override
    public String getPageName() {
        return "商城首页";
    }

    // endregion
}
