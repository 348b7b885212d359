/*
 * Finds the recycler and banner container of a SleepNowFragment by id in the inflated view and
 * assigns them to its fields. Lookup throws if either view is missing or has the wrong type.
 * unbind clears both fields and the target, and a second unbind throws IllegalStateException.
 */
package com.gmail.brunokawka.poland.sleepcyclealarm.tabs.addalarm.sleepnow;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.gmail.brunokawka.poland.sleepcyclealarm.tabs.ui.EmptyStateRecyclerView;
import com.sleephelper2019.android.R;

public class SleepNowFragment_ViewBinding implements Unbinder {
  private SleepNowFragment target;

  public SleepNowFragment_ViewBinding(SleepNowFragment target, View source) {
    this.target = target;

      target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_sleepnow, "field 'recycler'", EmptyStateRecyclerView.class);
      target.bannerAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container, "field 'bannerAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SleepNowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.bannerAdContainer = null;
  }
}
