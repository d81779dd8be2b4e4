/*
 * Builds the home screen as a pull-to-refresh list. A header of eight image buttons each opens the
 * product list for a fixed category id, and a separate button opens the category screen. A
 * HomeModel is created once per fragment instance and asked at once for home and category data,
 * with this fragment registered as its response listener. Each home, category or topic response
 * stops the refresh spinner and attaches one shared adapter, while a cart-list response updates
 * the cart badge. Cached home data, when present, is shown before any response arrives, and page
 * start and end are reported to analytics on resume and pause.
 */
package com.qualelix.rabbitshop.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.insthub.BeeFramework.fragment.BaseFragment;
import com.insthub.BeeFramework.model.BusinessResponse;
import com.insthub.BeeFramework.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelix.rabbitshop.EcmobileManager;
import com.qualelix.rabbitshop.R;
import com.qualelix.rabbitshop.activity.B1_ProductListActivity;
import com.qualelix.rabbitshop.activity.D0_CategoryActivity;
import com.qualelix.rabbitshop.adapter.B0_IndexAdapter;
import com.qualelix.rabbitshop.model.ConfigModel;
import com.qualelix.rabbitshop.model.HomeModel;
import com.qualelix.rabbitshop.protocol.FILTER;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_CategoryFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse, EcmobileManager.RegisterApp {
    RelativeLayout headerLayout;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private MyListView listView;
    private HomeModel homeModel;
    private B0_IndexAdapter adapter;
    private TextView titleView;
    private ImageView filterIcon1;
    private ImageView filterIcon2;
    private ImageView filterIcon3;
    private ImageView filterIcon4;
    private ImageView filterIcon5;
    private ImageView filterIcon6;
    private ImageView filterIcon7;
    private ImageView filterIcon8;
    /**
     * Set to false in onStop when isAppInForeground finds this process is no longer in the
     * foreground.
     */
    public boolean appForeground = false;

    private ImageView categoryButton;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root of b0_home are not resolved
        // against the container.
        View v = inflater.inflate(R.layout.b0_home, null);
        //分类跳转按钮
        categoryButton = (ImageView) v.findViewById(R.id.category_button);
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), D0_CategoryActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.normal, R.anim.slide_out_right);
            }
        });

        titleView = (TextView) v.findViewById(R.id.title);
        // The null check keeps one model and one initial pair of requests per fragment instance.
        // If the view is recreated, the existing model is reused and no new request is sent from
        // here.
        if (homeModel == null) {
            homeModel = new HomeModel(getActivity());
            homeModel.requestHomeData();
            homeModel.fetchCategoryData();
        }
        // Config is fetched only when none is held statically by ConfigModel. The temporary
        // ConfigModel is not kept.
        if (ConfigModel.getConfig() == null) {
            (new ConfigModel(getActivity())).fetchConfig();
        }
        // Responses reach this fragment until the listener is removed in onDestroy.
        homeModel.addResponseListener(this);

        // The header is inflated without a parent and added to the list as a header view, so it
        // scrolls with the rows.
        headerLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.b0_home_header, null);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);
                FILTER filter = new FILTER();
                // Stays "0" when the clicked view's id matches none of the cases below.
                String categoryId = "0";
                // The ids are not all in order: filter3 sends "4" and filter4 sends "3", while
                // every other button sends its own number. For example, tapping filter3 builds a
                // FILTER whose category_id is "4" and passes it as a JSON string under the
                // "filter" extra.
                switch (v.getId()) {
                    case R.id.filter1:
                        categoryId = "1";
                        break;
                    case R.id.filter2:
                        categoryId = "2";
                        break;
                    case R.id.filter3:
                        categoryId = "4";
                        break;
                    case R.id.filter4:
                        categoryId = "3";
                        break;
                    case R.id.filter5:
                        categoryId = "5";
                        break;
                    case R.id.filter6:
                        categoryId = "6";
                        break;
                    case R.id.filter7:
                        categoryId = "7";
                        break;
                    case R.id.filter8:
                        categoryId = "8";
                        break;
                }
                filter.category_id = categoryId;
                // If toJson throws, the extra is left out and the product list is still started.
                try {
                    intent.putExtra("filter", filter.toJson().toString());
                } catch (JSONException e) {
                }
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.normal, R.anim.slide_out_right);
            }
        };
        // All eight buttons share one listener, which picks the category by the clicked view's id
        // rather than by which field holds the view.
        filterIcon1 = (ImageView) headerLayout.findViewById(R.id.filter1);
        filterIcon1.setOnClickListener(listener);
        filterIcon2 = (ImageView) headerLayout.findViewById(R.id.filter2);
        filterIcon2.setOnClickListener(listener);
        // filterIcon3 holds the filter4 view and filterIcon4 holds filter3. Because dispatch is by
        // view id, swapping these fields does not change the id that is sent.
        filterIcon3 = (ImageView) headerLayout.findViewById(R.id.filter4);
        filterIcon3.setOnClickListener(listener);
        filterIcon4 = (ImageView) headerLayout.findViewById(R.id.filter3);
        filterIcon4.setOnClickListener(listener);
        filterIcon5 = (ImageView) headerLayout.findViewById(R.id.filter5);
        filterIcon5.setOnClickListener(listener);
        filterIcon6 = (ImageView) headerLayout.findViewById(R.id.filter6);
        filterIcon6.setOnClickListener(listener);
        filterIcon7 = (ImageView) headerLayout.findViewById(R.id.filter7);
        filterIcon7.setOnClickListener(listener);
        filterIcon8 = (ImageView) headerLayout.findViewById(R.id.filter8);
        filterIcon8.setOnClickListener(listener);

        listView = (MyListView) v.findViewById(R.id.list_view);
        listView.addHeaderView(headerLayout);
        // Only pull-to-refresh is enabled; load-more stays off, so onLoadMore has nothing to do.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this, 0);
        listView.setRefreshTime();

        // Shows cached home data straight away, if any exists, before the network replies.
        updateAdapter();

        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        homeModel.removeResponseListener(this);
    }

    @Override
    public void onRefresh(int id) {
        // Re-issues both requests. Each of their responses calls stopRefresh, so the spinner ends
        // at whichever reply comes first.
        homeModel.requestHomeData();
        homeModel.fetchCategoryData();
    }

    @Override
    public void onLoadMore(int id) {

    }

    /**
     * Scans the running processes for one whose name equals the package name and whose importance
     * is IMPORTANCE_FOREGROUND. It returns false when the system returns a null list or no process
     * matches.
     */
    public boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getActivity().getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String thisPackageName = getActivity().getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> runningTaskInfos = am.getRunningAppProcesses();
        if (runningTaskInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningTaskInfos) {
                if (appProcess.processName.equals(thisPackageName)) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }

        return false;

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        // Responses are told apart by URL suffix. The three home branches do the same thing: end
        // the refresh, stamp the refresh time, create the adapter once, and set it on the list
        // again.
        if (url.endsWith("/home/data")) {
            listView.stopRefresh();
            listView.setRefreshTime();
            // The adapter reads from homeModel, so a single instance stays valid across refreshes;
            // only its first creation needs the activity.
            if (adapter == null) {
                adapter = new B0_IndexAdapter(getActivity(), homeModel);
            }
            listView.setAdapter(adapter);

        } else if (url.endsWith("/home/category")) {
            listView.stopRefresh();
            listView.setRefreshTime();
            if (adapter == null) {
                adapter = new B0_IndexAdapter(getActivity(), homeModel);
            }
            listView.setAdapter(adapter);

        } else if (url.endsWith("/home/topic")) {
            listView.stopRefresh();
            listView.setRefreshTime();
            if (adapter == null) {
                adapter = new B0_IndexAdapter(getActivity(), homeModel);
            }
            listView.setAdapter(adapter);

        } else if (url.endsWith("/cart/list")) {
            // A cart-list response only updates the cart badge through TabsFragment and leaves the
            // list untouched.
            TabsFragment.updateCartCount();
        }

    }

    public void updateAdapter() {
        // A null result means nothing is cached, so the list stays without an adapter until the
        // first response sets one.
        if (homeModel.readCachedHomeData() != null) {

            if (adapter == null) {
                adapter = new B0_IndexAdapter(getActivity(), homeModel);
            }
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics records the time spent on this page.
        MobclickAgent.onPageStart("Category"); //统计页面
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Category");
    }


    @Override
    public void onStop() {
        super.onStop();
        // onStop runs when the fragment leaves the screen, whether the user moved to another
        // activity or left the app. The process check separates these two cases.
        if (!isAppInForeground()) {
            appForeground = false;
        }
    }


}
