/*
 * Lists alarm times planned forward from now and shows a banner ad under the list. onCreateView
 * binds the views, creates a DelegatingPlanner with a ForwardPlanner strategy and posts a banner
 * request 300 ms later. onActivityCreated then builds the list from the planner's result for
 * AlarmHelper's planning time. Showing and saving the chosen alarm come from BaseAddAlarmFragment.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.tabs.addalarm.sleepnow;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.sepcial.common.CherryAdBean;
import com.facebook.ads.sepcial.common.CherryListener;
import com.gmail.brunokawka.poland.sleepcyclealarm.app.CustomApp;
import com.gmail.brunokawka.poland.sleepcyclealarm.data.model.Alarm2;
import com.gmail.brunokawka.poland.sleepcyclealarm.tabs.adapters.AddAlarmsAdapter;
import com.gmail.brunokawka.poland.sleepcyclealarm.tabs.addalarm.BaseAddAlarmFragment;
import com.gmail.brunokawka.poland.sleepcyclealarm.tabs.ui.EmptyStateRecyclerView;
import com.gmail.brunokawka.poland.sleepcyclealarm.utils.AlarmHelper;
import com.gmail.brunokawka.poland.sleepcyclealarm.adcache.AdPreloader;
import com.gmail.brunokawka.poland.sleepcyclealarm.planner.DelegatingPlanner;
import com.gmail.brunokawka.poland.sleepcyclealarm.planner.ForwardPlanner;
import com.sleephelper2019.android.R;

import java.util.List;

import org.joda.time.DateTime;

public class SleepNowFragment extends BaseAddAlarmFragment {

    @BindView(R.id.rv_sleepnow)
    EmptyStateRecyclerView recycler;
    @BindView(R.id.banner_ad_container)
    FrameLayout bannerAdContainer;
    private DelegatingPlanner planner;
    private static SleepNowFragment instance;
    /**
     * Kept so onDestroyView can remove the same Runnable that was posted.
     */
    private Runnable bannerRequest;

    /**
     * A loaded banner is shown in bannerAdContainer. Errors and clicks only reach the empty
     * handlers below.
     */
    private CherryListener.BannerAdListener adListener = new CherryListener.BannerAdListener() {
        @Override
        public void onAdLoaded(CherryAdBean.BannerAd bannerAd) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            bannerAd.show(bannerAdContainer);
        }

        @Override
        public void onAdError(String s) {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
        }

        @Override
        public void onAdClick() {
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
            CustomApp.marker = "0";
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        View view = inflater.inflate(R.layout.fragment_sleep_now, container, false);
        ButterKnife.bind(this, view);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";

        // The planner must exist before setupRecycler runs in onActivityCreated. It is rebuilt
        // each time the view is created.
        planner = new DelegatingPlanner();
        planner.setStrategy(new ForwardPlanner());
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";

        // The request is posted to the container's message queue and runs 300 ms after the view is
        // created, if it has not been removed by then.
        bannerAdContainer.postDelayed(bannerRequest = new Runnable() {
            @Override
            public void run() {
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                CustomApp.marker = "0";
                AdPreloader.getInstance().requestBanner(adListener);
            }
        }, 300);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        CustomApp.marker = "0";
        setupRecycler();
    }

    /**
     * Depends on onCreateView having bound recycler and set planner. The list reflects the time
     * when it was built and is not refreshed while the view stays up.
     */
    private void setupRecycler() {

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Get alarms
        DateTime sleepNow = AlarmHelper.getPlanningTime(DateTime.now());
        // The planning time is derived from the current time by AlarmHelper, and the second
        // argument is passed as null.
        List<Alarm2> planned = planner.plan(sleepNow, null);

        // Setup adapter
        recycler.setAdapter(new AddAlarmsAdapter(planned));
    }

    @Override
    public void onDestroyView() {
        // A banner request still pending would show into this view after it is gone.
        bannerAdContainer.removeCallbacks(bannerRequest);
        super.onDestroyView();
    }
}
