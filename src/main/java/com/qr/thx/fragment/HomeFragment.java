/*
 * Runs the home screen, which shows an ad banner, scrolling news titles, a horizontal trial-course
 * list, a flow of grade labels and two four-item course lists. initView binds the views and click
 * listeners and sets up pull-to-refresh. initDatas is called both at load and on every pull, and
 * sends six separate network requests, each of which fills its own section when its callback
 * returns. Fields ad, link, 年级 and 展开 hold the state that those callbacks share with the click
 * handlers. Taps mostly open web pages that carry the user's id and token behind a login check,
 * while a trial-course tap fetches versions, shows a picker dialog and then starts VideoActivity.
 */
package com.qr.thx.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.nex3z.flowlayout.FlowLayout;
import com.qr.thx.R;
import com.qr.thx.adapter.Banben;
import com.qr.thx.adapter.SpecialCourseAdapter;
import com.qr.thx.adapter.SyncCourseAdapter;
import com.qr.thx.adapter.HorizontalRecommendCourseAdapter;
import com.qr.thx.base.ApplicationContext;
import com.qr.thx.base.PopupData;
import com.qr.thx.bean.ExperienceCourseData;
import com.qr.thx.bean.GradeData;
import com.qr.thx.bean.NewsTextData;
import com.qr.thx.bean.HomePageData;
import com.qr.thx.cusview.MyRecyclerView;
import com.qr.thx.cusview.recyclerview.LoadMoreAdapter;
import com.qr.thx.cusview.recyclerview.SimpleItemDecoration;
import com.qr.thx.http.CallNet;
import com.qr.thx.http.ConnectTask;
import com.qr.thx.http.ParamUtil;
import com.qr.thx.tools.ToastUtil;
import com.qr.thx.tools.eventbus.EventCenter;
import com.qr.thx.tools.eventbus.EventCode;
import com.qr.thx.ui.LoginActivity;
import com.qr.thx.ui.VideoActivity;
import com.qr.thx.utils.DensityUtil;
import com.qr.thx.webview.WebViewActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.superluo.textbannerlibrary.TextBannerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own BGABanner delegate and adapter, so banner images are loaded in fillBannerItem
 * and banner taps are handled in onBannerItemClick, both indexed by the same position.
 */
public class HomeFragment extends BaseFragment implements BGABanner.Delegate, BGABanner.Adapter<ImageView, String>,
        View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private BGABanner banner;
    private TextView 同步课程,专项课程,帮助中心,资讯更多,同步课程更多,体验课更多,专项课程更多,体验课程;
    private RecyclerView 体验课列表;
    private LinearLayout 搜索;
    private TextBannerView 文字资讯;
    private MyRecyclerView 同步课程列表,专项课程列表;
    /**
     * Filled together from one home-page response; onBannerItemClick assumes link has an entry at
     * every position that ad has, because banner position n opens link n.
     */
    private List<HomePageData.AdBean> ad;
    private List<HomePageData.LinkBean> link;
    private FlowLayout 标签;
    private ImageView 加减;
    /**
     * Starts empty, so set课程标签 draws no labels until 获取年级信息 succeeds; the label at index j always
     * corresponds to element j here.
     */
    private List<GradeData.ListBean> 年级 = new ArrayList<GradeData.ListBean>();
    /**
     * False means the label flow is collapsed to at most six grades and 加减 shows the plus icon;
     * true means every grade is shown.
     */
    private boolean 展开 = false;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        banner = rootView.findViewById(R.id.banner);
        搜索 = rootView.findViewById(R.id.搜索);
        体验课程 = rootView.findViewById(R.id.体验课程);
        同步课程 = rootView.findViewById(R.id.同步课程);
        专项课程 = rootView.findViewById(R.id.专项课程);
        帮助中心 = rootView.findViewById(R.id.帮助中心);
        文字资讯 = rootView.findViewById(R.id.文字资讯);
        资讯更多 = rootView.findViewById(R.id.资讯更多);
        体验课更多 = rootView.findViewById(R.id.体验课更多);
        体验课列表 = rootView.findViewById(R.id.体验课ist);
        同步课程更多 = rootView.findViewById(R.id.同步课程更多);
        标签 = rootView.findViewById(R.id.标签);
        加减 = rootView.findViewById(R.id.加减);
        同步课程列表 = rootView.findViewById(R.id.同步课程列表);
        专项课程更多 = rootView.findViewById(R.id.专项课程更多);
        专项课程列表 = rootView.findViewById(R.id.专项课程列表);

        // Every clickable section routes to the single onClick below, which tells them apart by
        // view id.
        搜索.setOnClickListener(this);
        体验课程.setOnClickListener(this);
        同步课程.setOnClickListener(this);
        专项课程.setOnClickListener(this);
        帮助中心.setOnClickListener(this);
        资讯更多.setOnClickListener(this);
        体验课更多.setOnClickListener(this);
        加减.setOnClickListener(this);
        专项课程更多.setOnClickListener(this);
        同步课程更多.setOnClickListener(this);

        // Refresh must be configured before data loads, since pulling down calls initDatas again.
        setRefresh();
        banner.setDelegate(this);
        banner.setAutoPlayAble(true);
        // The banner is given its delegate and adapter here, but has no data until setBanner's
        // request succeeds.
        banner.setAdapter(this);
    }

    @Override
    public void onClick(View v) {
        // The user id and token are read once per click, before the switch, and then appended as
        // query parameters to the pages that need them.
        int id = ApplicationContext.getInstance().getSpTools().getLogin().getId();
        String token = ApplicationContext.getInstance().getSpTools().getLogin().getToken();
        switch (v.getId()) {
            case R.id.搜索:
                // Login gate shared by most cases: a user who is not logged in gets a tip and the
                // login screen instead of the requested page.
                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                    ToastUtil.showTips(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    WebViewActivity.startAct(getActivity(), "",
                            "https://lessons.example/ss.html?text=&uid=" + id + "&token=" + token);
                }
                break;
            case R.id.体验课程:
                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                    ToastUtil.showTips(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    WebViewActivity.startAct(getActivity(), "",
                            "https://lessons.example/tyk_course.html?uid=" + id + "&token=" + token);
                }
                break;
            case R.id.同步课程:
                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                    ToastUtil.showTips(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    WebViewActivity.startAct(getActivity(), "",
                            "https://lessons.example/tb_course.html?uid=" + id + "&token=" + token);
                }
                break;
            case R.id.专项课程:
                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                    ToastUtil.showTips(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    WebViewActivity.startAct(getActivity(), "",
                            "https://lessons.example/zx_course.html?uid=" + id + "&token=" + token);
                }
                break;
            case R.id.帮助中心:
                // Help and news pages open without the login check and without user parameters.
                WebViewActivity.startAct(getActivity(), "", "http://lessons.example/help_center.html");
                break;
            case R.id.资讯更多:
                WebViewActivity.startAct(getActivity(), "", "http://lessons.example/news.html");
                break;
            case R.id.体验课更多:
                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                    ToastUtil.showTips(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    WebViewActivity.startAct(getActivity(), "",
                            "https://lessons.example/tyk_course.html?uid=" + id + "&token=" + token);
                    Log.e("ab", "https://lessons.example/tyk_course.html?uid=" + id);
                }
                break;
            case R.id.加减:
                // Toggle example: with nine grades, the first tap expands to all nine labels and
                // shows the minus icon, and the next tap collapses back to six.
                if (展开) {
                    展开 = false;
                    加减.setImageResource(R.drawable.jia);
                    set课程标签(6);
                } else {
                    展开 = true;
                    加减.setImageResource(R.drawable.jian);
                    set课程标签(0);
                }
                break;
            case R.id.同步课程更多:
                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                    ToastUtil.showTips(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    WebViewActivity.startAct(getActivity(), "",
                            "https://lessons.example/tb_course.html?uid=" + id + "&token=" + token);
                }
                break;
            case R.id.专项课程更多:
                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                    ToastUtil.showTips(getActivity(), "请先登录");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    WebViewActivity.startAct(getActivity(), "",
                            "https://lessons.example/zx_course.html?uid=" + id + "&token=" + token);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initDatas() {
        // The refresh indicator is closed immediately rather than when the requests below finish,
        // so a pull does not wait for any response.
        refreshLayout.finishRefresh();
        // These six requests are independent and their callbacks may arrive in any order; each one
        // writes only to its own views.
        setBanner();
        setTVBanner();
        set体验课();
        获取年级信息();
        set同步课程();
        set专项课程();
    }

    private void 获取年级信息() {
        Map<String, Object> map = ParamUtil.init();
        // Requests type 1 from the product list endpoint; the response becomes the grade labels.
        map.put("type", "1");
        CallNet.callNetNohttp(ParamUtil.createMy("Product/allList", map),
                new ConnectTask<GradeData>(new TypeToken<GradeData>() {
                }, getActivity()) {
                    @Override
                    public void onSuccess(GradeData rsData, int eCode, String eMsg) {
                        super.onSuccess(rsData, eCode, eMsg);
                        // Replaces the whole grade list, then redraws the labels in collapsed form
                        // with at most six of them.
                        年级 = rsData.getList();
                        set课程标签(6);
                    }

                    @Override
                    public void onFailure(int eCode, String eMsg) {
                        super.onFailure(eCode, eMsg);
                        ToastUtil.showTips(mContext, eMsg);
                    }
                });
    }

    private void set专项课程() {
        Map<String, Object> map = ParamUtil.init();
        map.put("page", "1");
        map.put("rows", "4");
        // First page with four rows of product_type 2; the result fills the 专项课程 list.
        map.put("product_type", "2");
        CallNet.callNetNohttp(ParamUtil.createMy("Product/productsList", map),
                new ConnectTask<ExperienceCourseData>(new TypeToken<ExperienceCourseData>() {
                }, getActivity()) {
                    @Override
                    public void onSuccess(ExperienceCourseData rsData, int eCode, String eMsg) {
                        super.onSuccess(rsData, eCode, eMsg);
                        List<ExperienceCourseData.ListBean> list = rsData.getList();
                        // The layout manager and adapter are rebuilt on every successful response,
                        // so a refresh replaces the old adapter instead of appending to it.
                        专项课程列表.setLayoutManager(new LinearLayoutManager(getActivity()));
                        专项课程列表.setItemAnimator(new DefaultItemAnimator());
                        专项课程列表.setHasFixedSize(true);
                        // Nested scrolling is off so the list does not scroll on its own and moves
                        // with the surrounding page.
                        专项课程列表.setNestedScrollingEnabled(false);
                        SpecialCourseAdapter adapter = new SpecialCourseAdapter(getActivity(), list);
                        专项课程列表.setAdapter(adapter);
                        // The click listener captures this response's list, so indexOfData always
                        // indexes the data that the adapter was built from.
                        adapter.setOnItemClickListener(new LoadMoreAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int indexOfData) {
                                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                                    ToastUtil.showTips(getActivity(), "请先登录");
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    int id = ApplicationContext.getInstance().getSpTools().getLogin().getId();
                                    String token = ApplicationContext.getInstance().getSpTools().getLogin().getToken();
                                    // The detail page gets the tapped item's id together with the
                                    // current user's id and token, which are read at tap time.
                                    WebViewActivity.startAct(getActivity(), "",
                                            "https://lessons.example/curriculum_xq.html?id=" +
                                                    list.get(indexOfData).getId() + "&uid="
                                                    + id + "&token=" + token);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int eCode, String eMsg) {
                        super.onFailure(eCode, eMsg);
                        ToastUtil.showTips(mContext, eMsg);
                    }
                });
    }

    private void set同步课程() {
        Map<String, Object> map = ParamUtil.init();
        map.put("page", "1");
        map.put("rows", "4");
        // Same request as set专项课程 except product_type 1; the result fills the 同步课程 list with the
        // same detail-page click behaviour.
        map.put("product_type", "1");
        CallNet.callNetNohttp(ParamUtil.createMy("Product/productsList", map),
                new ConnectTask<ExperienceCourseData>(new TypeToken<ExperienceCourseData>() {
                }, getActivity()) {
                    @Override
                    public void onSuccess(ExperienceCourseData rsData, int eCode, String eMsg) {
                        super.onSuccess(rsData, eCode, eMsg);
                        List<ExperienceCourseData.ListBean> list = rsData.getList();
                        同步课程列表.setLayoutManager(new LinearLayoutManager(getActivity()));
                        同步课程列表.setItemAnimator(new DefaultItemAnimator());
                        同步课程列表.setHasFixedSize(true);
                        同步课程列表.setNestedScrollingEnabled(false);
                        SyncCourseAdapter adapter = new SyncCourseAdapter(getActivity(), list);
                        同步课程列表.setAdapter(adapter);
                        adapter.setOnItemClickListener(new LoadMoreAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int indexOfData) {
                                if (!ApplicationContext.getInstance().getSpTools().ifLogin()) {
                                    ToastUtil.showTips(getActivity(), "请先登录");
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    int id = ApplicationContext.getInstance().getSpTools().getLogin().getId();
                                    String token = ApplicationContext.getInstance().getSpTools().getLogin().getToken();
                                    WebViewActivity.startAct(getActivity(), "",
                                            "https://lessons.example/curriculum_xq.html?id=" +
                                                    list.get(indexOfData).getId() + "&uid="
                                                    + id + "&token=" + token);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int eCode, String eMsg) {
                        super.onFailure(eCode, eMsg);
                        ToastUtil.showTips(mContext, eMsg);
                    }
                });
    }

    private void set体验课() {
        Map<String, Object> map = ParamUtil.init();
        map.put("page", "1");
        map.put("rows", "10");
        // Ten rows, filtered by istest set to 1, shown in a horizontally scrolling list.
        map.put("istest", "1");
        CallNet.callNetNohttp(ParamUtil.createMy("Product/productsList", map),
                new ConnectTask<ExperienceCourseData>(new TypeToken<ExperienceCourseData>() {
                }, getActivity()) {
                    @Override
                    public void onSuccess(ExperienceCourseData rsData, int eCode, String eMsg) {
                        super.onSuccess(rsData, eCode, eMsg);
                        List<ExperienceCourseData.ListBean> list = rsData.getList();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        // Horizontal orientation is what turns this list into a side-scrolling
                        // strip, unlike the two vertical course lists.
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        体验课列表.setLayoutManager(layoutManager);
                        HorizontalRecommendCourseAdapter 推荐课adapter = new HorizontalRecommendCourseAdapter(getActivity(), list);
                        体验课列表.setAdapter(推荐课adapter);
                        推荐课adapter.setOnItemClickListener(new LoadMoreAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, int indexOfData) {
                                // Tapping a trial course opens nothing directly; it first asks the
                                // server for that product's versions and then shows the picker
                                // dialog.
                                请求弹窗信息(list.get(indexOfData).getId());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int eCode, String eMsg) {
                        super.onFailure(eCode, eMsg);
                        ToastUtil.showTips(mContext, eMsg);
                    }
                });
    }

    /**
     * Sends the product id as a string with source 2; on success the returned version groups and
     * the same id go to 弹窗show.
     */
    private void 请求弹窗信息(int id) {
        Map<String, Object> map = ParamUtil.init();
        map.put("id", "" + id);
        map.put("source", "2");
        CallNet.callNetNohttp(ParamUtil.createMy("Product/productVersions", map),
                new ConnectTask<PopupData>(new TypeToken<PopupData>() {
                }, getActivity()) {
                    @Override
                    public void onSuccess(PopupData rsData, int eCode, String eMsg) {
                        super.onSuccess(rsData, eCode, eMsg);
                        List<PopupData.ListBean> list = rsData.getList();
                        弹窗show(list, id);
                    }

                    @Override
                    public void onFailure(int eCode, String eMsg) {
                        super.onFailure(eCode, eMsg);
                        ToastUtil.showTips(mContext, eMsg);
                    }
                });
    }

    /**
     * Builds a dialog with one row per version group, lets the Banben adapter track which version
     * is picked in each row, and on OK passes the picks to VideoActivity.
     */
    private void 弹窗show(List<PopupData.ListBean> list, int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_img, null);
        ImageView delete = view.findViewById(R.id.delete);
        TextView OK = view.findViewById(R.id.OK);
        RecyclerView 列表 = view.findViewById(R.id.列表);
        列表.setLayoutManager(new LinearLayoutManager(getActivity()));
        列表.setHasFixedSize(true);
        列表.setNestedScrollingEnabled(false);
        // SimpleItemDecoration with a value of 10 is applied between the group rows.
        列表.addItemDecoration(new SimpleItemDecoration(getActivity(), 10));
        Banben adapter = new Banben(getActivity(), list);
        列表.setAdapter(adapter);
        final Dialog dialog = builder.create();
        // The window is sized and given the inflated view only after show(), so the custom view
        // replaces whatever the built dialog had put in its window.
        dialog.show();
        // The dialog is fixed at 330 by 450 dp, converted to pixels for the current screen.
        dialog.getWindow().setLayout(DensityUtil.dip2px(getActivity(), 330), DensityUtil.dip2px(getActivity(), 450));
        dialog.getWindow().setContentView(view);
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loop reads selected.get(i) for every group i, so the adapter must hold one
                // selected position per group, in list order.
                ArrayList<Integer> selected = adapter.getSelected();
                String ids = "";
                for (int i = 0; i < list.size(); i++) {
                    Integer position = selected.get(i);
                    // The last group gets no trailing comma; for example, picked version ids 5, 12
                    // and 7 produce "5,12,7".
                    if(i==list.size()-1){
                        ids += list.get(i).getVersion().get(position).getBookversion_id();
                    }else {
                        ids += list.get(i).getVersion().get(position).getBookversion_id() + ",";
                    }
                }
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                // The picks are wrapped with a leading null entry, so the example above becomes
                // "[null,5,12,7]", and an empty group list becomes "[null,]".
                intent.putExtra("arr", "[null," + ids + "]");
                intent.putExtra("id", id + "");
                startActivity(intent);
                // The dialog closes only after VideoActivity has been started; the delete icon
                // closes it without starting anything.
                dialog.dismiss();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void setRefresh() {
        // The cast requires the layout's refresh header to be a MaterialHeader, otherwise it
        // throws a ClassCastException when the view is set up.
        MaterialHeader mMaterialHeader = (MaterialHeader) refreshLayout.getRefreshHeader();
        refreshLayout.setEnableHeaderTranslationContent(false);//设置内容是否跟随一起移动
        mMaterialHeader.setColorSchemeResources(R.color.load1, R.color.load2, R.color.load3);
        mMaterialHeader.setScrollBarSize(20);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads every section by calling initDatas, not just the visible part.
                initDatas();
            }
        });
    }

    /**
     * An argument of 6 shows at most six labels and any other value shows all of them; the label
     * views are cleared first, so repeated calls never duplicate them.
     */
    private void set课程标签(int i) {
        标签.removeAllViews();
        int count = 0;
        ArrayList<String> names = new ArrayList<String>();
        for (GradeData.ListBean listBean : 年级) {
            names.add(listBean.getText());
        }
        // Example: with nine grades, 6 gives a count of 6 and 0 gives 9; with four grades, both
        // give 4.
        if (i == 6) {
            if (年级.size() >= 6) {
                count = i;
            } else {
                count = 年级.size();
            }
        } else {
            count = 年级.size();
        }

        // Labels are added in 年级 order starting at index 0, which is what lets the click handler
        // map child j back to 年级.get(j).
        for (int index = 0; index < count; index++) {
            TextView textView = buildLabel(names.get(index));
            标签.addView(textView);
        }
    }

    private TextView buildLabel(String text) {
        // The id and token are captured when the label is built, so a tap uses the login state
        // from the last label rebuild, not from the moment of the tap.
        int id = ApplicationContext.getInstance().getSpTools().getLogin().getId();
        String token = ApplicationContext.getInstance().getSpTools().getLogin().getToken();

        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Color.parseColor("#6B6B6B"));
        textView.setPadding((int) dpToPx(15), 0, (int) dpToPx(3), 0);
        // The tag holds the label's own text, and the click handler uses it to find which children
        // to highlight.
        textView.setTag(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedText = (String) v.getTag();
                // Every child is recoloured: a child whose text matches the tapped tag turns red
                // and opens its grade page, and all others go back to grey; if grade texts repeat,
                // each matching child opens a page.
                for (int j = 0; j < 标签.getChildCount(); j++) {
                    TextView child = (TextView) 标签.getChildAt(j);
                    if (child.getText().toString().equals(selectedText)) {
                        child.setTextColor(Color.parseColor("#F0271D"));
                        // The grade's id and text are taken from 年级 at the child's index and added
                        // to the page address along with the user's id and token.
                        WebViewActivity.startAct(getActivity(), "",
                                "https://lessons.example/tb_course.html?id=" +
                                        年级.get(j).getId() + "&text=" + 年级.get(j).getText()
                                        + "&text_xq=&id_xq=&uid="
                                        + id + "&token=" + token);
                    } else {
                        child.setTextColor(Color.parseColor("#6B6B6B"));
                    }
                }
            }
        });
        return textView;
    }

    private void setTVBanner() {
        Map<String, Object> map = ParamUtil.init();
        // Sends no extra parameters; only the title of each news item is kept, in response order.
        CallNet.callNetNohttp(ParamUtil.createMy("help/news", map),
                new ConnectTask<NewsTextData>(new TypeToken<NewsTextData>() {
                }, getActivity()) {
                    @Override
                    public void onSuccess(NewsTextData rsData, int eCode, String eMsg) {
                        super.onSuccess(rsData, eCode, eMsg);
                        List<String> list = new ArrayList<>();
                        for (NewsTextData.ListBean listBean : rsData.getList()) {
                            list.add(listBean.getTitle());
                        }
                        // Replaces the text banner's lines with the new titles; its animation is
                        // started and stopped in onResume and onStop.
                        文字资讯.setDatas(list);
                    }

                    @Override
                    public void onFailure(int eCode, String eMsg) {
                        super.onFailure(eCode, eMsg);
                        ToastUtil.showTips(mContext, eMsg);
                    }
                });
    }

    private void setBanner() {
        Map<String, Object> map = ParamUtil.init();
        CallNet.callNetNohttp(ParamUtil.createMy("index/index", map),
                new ConnectTask<HomePageData>(new TypeToken<HomePageData>() {
                }, getActivity()) {
                    @Override
                    public void onSuccess(HomePageData rsData, int eCode, String eMsg) {
                        super.onSuccess(rsData, eCode, eMsg);
                        // Both lists are kept in fields because onBannerItemClick reads link
                        // later; only ad is used to build the image list.
                        ad = rsData.getAd();
                        link = rsData.getLink();
                        ArrayList<String> urls = new ArrayList<>();
                        for (HomePageData.AdBean ad : ad) {
                            urls.add(ad.getPicture_path());
                        }
                        // The banner is given image paths only, with no tip texts, and each path
                        // reaches fillBannerItem as its model.
                        banner.setData(urls, null);
                    }

                    @Override
                    public void onFailure(int eCode, String eMsg) {
                        super.onFailure(eCode, eMsg);
                        ToastUtil.showTips(mContext, eMsg);
                    }
                });
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        if (eventCenter.getEventCode() == EventCode.CODE1) {

        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Converts density-independent pixels to pixels using the screen's display metrics; for
     * example, 15 dp at a density of 2 gives 30 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable String model, int position) {
        itemView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Glide loads the image path into the banner slot with a 200 ms cross-fade, using the
        // fragment's context.
        Glide.with(mContext).load(model)
                .apply(new RequestOptions().dontAnimate().fitCenter())
                .transition(new DrawableTransitionOptions().crossFade(200))
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
        // Opens the link at the same position as the tapped image, relying on ad and link being
        // aligned.
        WebViewActivity.startAct(getActivity(), "", link.get(position).getSite_url());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Animation and autoplay run only between onResume and onStop, so the banners do not cycle
        // while the screen is not visible.
        文字资讯.startViewAnimator();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the same two animations that onResume starts, keeping start and stop calls paired.
        文字资讯.stopViewAnimator();
        banner.stopAutoPlay();
    }
}
