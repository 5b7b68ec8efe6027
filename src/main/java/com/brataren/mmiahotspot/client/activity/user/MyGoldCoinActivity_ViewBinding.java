/*
 * ButterKnife binding for MyGoldCoinActivity. The constructor finds each view under the source
 * view, casts it to its field type and stores it in the activity. Every clickable view gets a
 * listener that forwards to target.onClick and is kept in one of the view fields. unbind clears
 * the activity's fields and detaches those listeners; it may run only once, and a second call
 * throws IllegalStateException.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brataren.mmiahotspot.client.R;
import com.youth.banner.Banner;

public class MyGoldCoinActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, which is how a repeated unbind is detected.
	 */
	private MyGoldCoinActivity target;

	/**
	 * These hold the clicked views in binding order: btn_back, tv_sign, iv_coin_arrow, ll_prize,
	 * tv_status, tv_special_status, iv_right and tv_sign_rule. unbind can then remove each
	 * listener.
	 */
	private View view;
	private View view2;
	private View view3;
	private View view4;
	private View view5;
	private View view6;
	private View view7;
	private View view8;

	@UiThread
	public MyGoldCoinActivity_ViewBinding(MyGoldCoinActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * target is final because the anonymous listeners below capture it.
	 */
	@UiThread
	public MyGoldCoinActivity_ViewBinding(final MyGoldCoinActivity target,
			View source) {
		this.target = target;

		// This local shadows the field of the same name, which is why the first clickable view is
		// stored through this.view.
		View view;
		target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootlayout, "field 'rootLayout'",
				RelativeLayout.class);
		// findRequiredView throws an exception naming the field when the id is missing from the
		// layout, and castView then checks the view's type.
		view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
		target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'",
				ImageView.class);
		this.view = view;
		// ButterKnife's DebouncingOnClickListener drops clicks that follow too closely on another.
		// The rest reach doClick, which passes the clicked view on, so onClick tells sources apart
		// by that view.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tvGoldNum = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tvGoldNum'",
				TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
				"field 'recyclerView'", RecyclerView.class);
		target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'",
				SwipeRefreshLayout.class);
		view = Utils.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'onClick'");
		target.tvSign = Utils.castView(view, R.id.tv_sign, "field 'tvSign'",
				TextView.class);
		view2 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'switchBtn'",
				Switch.class);
		view = Utils.findRequiredView(source, R.id.iv_coin_arrow, "field 'ivCoinArrow' and method 'onClick'");
		target.ivCoinArrow = Utils.castView(view, R.id.iv_coin_arrow, "field 'ivCoinArrow'",
				ImageView.class);
		view3 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.newRecyclerView = Utils.findRequiredViewAsType(source, R.id.new_recyclerView,
				"field 'newRecyclerView'", RecyclerView.class);
		target.normalRecyclerView = Utils.findRequiredViewAsType(source, R.id.normal_recyclerView,
				"field 'normalRecyclerView'", RecyclerView.class);
		target.mRvTaskSpecial = Utils.findRequiredViewAsType(source, R.id.rv_task_special,
				"field 'mRvTaskSpecial'", RecyclerView.class);
		target.ivPrize = Utils.findRequiredViewAsType(source, R.id.iv_prize, "field 'ivPrize'",
				ImageView.class);
		target.tvPrize = Utils.findRequiredViewAsType(source, R.id.tv_prize, "field 'tvPrize'",
				TextView.class);
		view = Utils.findRequiredView(source, R.id.ll_prize, "field 'llPrize' and method 'onClick'");
		target.llPrize = Utils.castView(view, R.id.ll_prize, "field 'llPrize'",
				LinearLayout.class);
		view4 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tvMission = Utils.findRequiredViewAsType(source, R.id.tv_mission, "field 'tvMission'",
				TextView.class);
		target.tvCoinNumber = Utils.findRequiredViewAsType(source, R.id.tv_coin_number, "field 'tvCoinNumber'",
				TextView.class);
		target.tvMissionDesc = Utils.findRequiredViewAsType(source, R.id.tv_mission_desc, "field 'tvMissionDesc'",
				TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_status, "field 'tvStatus' and method 'onClick'");
		target.tvStatus = Utils.castView(view, R.id.tv_status, "field 'tvStatus'",
				TextView.class);
		view5 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_special_status, "field 'tvSpecialStatus' and method 'onClick'");
		target.tvSpecialStatus = Utils.castView(view, R.id.tv_special_status, "field 'tvSpecialStatus'",
				TextView.class);
		view6 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tvSpecialDesc = Utils.findRequiredViewAsType(source, R.id.tv_special_desc, "field 'tvSpecialDesc'",
				TextView.class);
		target.tvSpecial = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'tvSpecial'",
				TextView.class);
		target.tvSpecialNumber = Utils.findRequiredViewAsType(source, R.id.tv_special_number, "field 'tvSpecialNumber'",
				TextView.class);
		// itemLine, line3 and line2 are kept as plain View, with no cast.
		target.itemLine = Utils.findRequiredView(source, R.id.item_line, "field 'itemLine'");
		target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'",
				TextView.class);
		target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
		target.llInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'llInvite'",
				RelativeLayout.class);
		target.rlNew = Utils.findRequiredViewAsType(source, R.id.rl_new, "field 'rlNew'",
				RelativeLayout.class);
		target.tvNormal = Utils.findRequiredViewAsType(source, R.id.tv_normal, "field 'tvNormal'",
				TextView.class);
		target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
		target.banner = Utils.findRequiredViewAsType(source, R.id.bannerTask, "field 'banner'",
				Banner.class);
		// iv_right and tv_sign_rule get only a click listener and have no field on the activity.
		view = Utils.findRequiredView(source, R.id.iv_right, "method 'onClick'");
		view7 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_sign_rule, "method 'onClick'");
		view8 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		MyGoldCoinActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling every bound field releases the activity's references to its views.
		target.rootLayout = null;
		target.btnBack = null;
		target.tvGoldNum = null;
		target.recyclerView = null;
		target.refresh = null;
		target.tvSign = null;
		target.switchBtn = null;
		target.ivCoinArrow = null;
		target.newRecyclerView = null;
		target.normalRecyclerView = null;
		target.mRvTaskSpecial = null;
		target.ivPrize = null;
		target.tvPrize = null;
		target.llPrize = null;
		target.tvMission = null;
		target.tvCoinNumber = null;
		target.tvMissionDesc = null;
		target.tvStatus = null;
		target.tvSpecialStatus = null;
		target.tvSpecialDesc = null;
		target.tvSpecial = null;
		target.tvSpecialNumber = null;
		target.itemLine = null;
		target.tvInvite = null;
		target.line3 = null;
		target.llInvite = null;
		target.rlNew = null;
		target.tvNormal = null;
		target.line2 = null;
		target.banner = null;

		// Each listener captures target, so removing it stops the views from keeping the activity
		// reachable after unbind.
		this.view.setOnClickListener(null);
		this.view = null;
		this.view2.setOnClickListener(null);
		this.view2 = null;
		this.view3.setOnClickListener(null);
		this.view3 = null;
		this.view4.setOnClickListener(null);
		this.view4 = null;
		this.view5.setOnClickListener(null);
		this.view5 = null;
		this.view6.setOnClickListener(null);
		this.view6 = null;
		this.view7.setOnClickListener(null);
		this.view7 = null;
		this.view8.setOnClickListener(null);
		this.view8 = null;
	}
}
