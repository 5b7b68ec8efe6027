/*
 * Shows the audio playlist held in HotSpotApp.articles, with a pager for the current article and
 * controls for play, previous, next and seek. Every control sends an intent to AudioService with a
 * "MSG" code and a "position". The service reports back through broadcasts, which move the current
 * position, the time labels and the seek bar. The field position is the index shared by the list,
 * the pager, the navigation buttons and each service request. The audioType of an article is set
 * to 1 for the selected item and to 2 for the item being left.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.bean.ShareContentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.AudioListAdapter;
import com.brataren.mmiahotspot.client.adapter.AudioListViewpagerAdapter;
import com.brataren.mmiahotspot.client.service.AudioService;
import com.brataren.mmiahotspot.client.view.AutoScrollViewPager;
import com.brataren.mmiahotspot.client.view.CirclePageIndicator;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseGetCoin;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.ShareHelper;
import com.brataren.mmiahotspot.util.TimeFormatter;
import com.umeng.socialize.UMShareAPI;

//音频列表展示页面

public class AudioListActivity extends BaseActivity {

	/**
	 * Index into HotSpotApp.articles. Changed by the navigation buttons, list taps and
	 * ACTION_UPDATE broadcasts, and reset to 0 by refreshPager when out of range.
	 */
	private int position;			     //当前播放音频position
	private AudioListAdapter adapter;
	private RecyclerView recyclerView;
	private String imageUrl;   //Pager图片链接
	private AutoScrollViewPager viewPager;  //顶部广告栏
	private AudioListViewpagerAdapter pagerAdapter;
	private CirclePageIndicator indicator;	//指示器
	/**
	 * One intent reused for every service request. Each send overwrites "MSG" and "position", but
	 * earlier extras such as "progress" stay attached.
	 */
	public Intent serviceIntent;
	private BroadcastReceiver receiver;
	private MobileArticleResponse article;
    /**
     * Actions the receiver registered in onResume filters on.
     */
    public static final String ACTION_UPDATE = "UPDATE_ACTION";    		//刷新列表UI命令
    public static final String ACTION_CONTROL = "CTL_ACTION";      		//播放控制命令
    public static final String ACTION_MUSIC_CURRENT = "cMUSIC_CURRENT";	//当前音乐播放时间更新命令
    public static final String ACTION_MUSIC_DURATION = "MUSIC_DURATION";//新音乐长度更新命令

	private ImageView backButton;
	private ImageView shareButton;
	// 恢复、暂停按钮、上一、下一曲按钮、文本框、进度条、文本框
	private ImageView lastButton;
	private ImageView nextButton;
	private ImageView playButton;
	private RelativeLayout progressLayout;
	private TextView playingTime;
	private TextView totalTime;
	private SeekBar seekBar;
	private RelativeLayout rootLayout;
	private int currentTime;   // 当前时间单位秒
	private int duration;     // 总时间 单位秒
	/**
	 * Written only by updateNavButtons and read by the previous and next handlers, so
	 * updateNavButtons must run after every change to position.
	 */
	private boolean hasNext;
	private boolean hasPrevious;


	@Override
	protected void initContentView() {
		this.setContentView(R.layout.activity_audio_list);
	}

	@Override
	protected void initViews() {
		readIntentArgs();

		// readIntentArgs must run first, because updateNavButtons and the two time labels below
		// read position and duration. currentTime is still 0 here.
		serviceIntent = new Intent(context, AudioService.class);
		rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
		viewPager = (AutoScrollViewPager) this.findViewById(R.id.discover_viewPager);
		indicator = (CirclePageIndicator) this.findViewById(R.id.indicator);
		recyclerView = (RecyclerView) this.findViewById(R.id.recyclerview);
		backButton = (ImageView) this.findViewById(R.id.btn_back);
		shareButton = (ImageView) this.findViewById(R.id.iv_share);
		progressLayout = (RelativeLayout) this.findViewById(R.id.rl_progress);
		seekBar = (SeekBar) findViewById(R.id.seekbar);
		playingTime = (TextView) findViewById(R.id.tv_playing_time);
		totalTime = (TextView) findViewById(R.id.tv_total_time);
		lastButton = (ImageView) findViewById(R.id.iv_last);
		nextButton = (ImageView) findViewById(R.id.iv_next);
		playButton = (ImageView) findViewById(R.id.iv_play);

		seekBar.setPadding(0,0,0,0);
		seekBar.setMax(100);
		seekBar.setEnabled(true);

		updateNavButtons();
		playingTime.setText(TimeFormatter.formatDuration(currentTime, false));
		totalTime.setText(TimeFormatter.formatDuration(duration, false));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		viewPager.startAutoScroll();

		// initAdapter binds the shared list, then refreshPager clamps position and fills the pager
		// from that article.
		initAdapter();
		refreshPager();
	}

	@Override
	protected void bindListeners() {
		/* 头图按钮事件 */
		this.backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeActivity();
			}
		});
		this.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sharing needs a network and a loaded article. When the article has focus images,
				// the first one is used.
				if (NetworkUtil.isNetworkAvailable(context)) {
					if (article != null) {
						String imgUrl = null;
						if ((article.getFocusImg() != null) && (article.getFocusImg().size() > 0)){
							imgUrl = article.getFocusImg().get(0);
						}
						ShareContentBean shareContentBean = new ShareContentBean();
						shareContentBean.setShareText(article.getDescribe());
						shareContentBean.setShareTitle(article.getTitle());
						shareContentBean.setImgUrl(imgUrl);
						shareContentBean.setUrl(article.getShareUrl());
						shareContentBean.setArticleId(article.getArticleId());
						// The base class handler goes along with the share, and messages that
						// reach it with what 0 arrive in onLoadSuccess below.
						ShareHelper.showShareDialog(AudioListActivity.this, rootLayout, shareContentBean, handler,
								dataManager);
					}
				} else {
					showToast(getResources().getString(
							R.string.warning_network_none));
				}
			}
		});

		/**
		 * 上首请按钮
		 */
		lastButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					// hasPrevious comes from updateNavButtons, and position > 0 keeps position - 1
					// a valid index.
					if (hasPrevious && position > 0) {//判断是否在中间
						//获取要播放的音频，的位置
						showProgress();
						// The old item is marked before position changes, because both marks index
						// the list by the field.
						HotSpotApp.articles.get(position).setAudioType(2);
						HotSpotApp.articles.get(position - 1).setAudioType(1);
						//把要播放的音频，传给点击事件，通知service启动播放音频事件的线程
						serviceIntent.putExtra("position", position - 1);
						serviceIntent.putExtra("MSG", 4);
						startService(serviceIntent);
						playButton.setImageResource(R.mipmap.icon_audio_play);
						// Decremented only after the request is sent, then updateNavButtons
						// recomputes which buttons stay enabled at the new index.
						position--;
						updateNavButtons();
					}
				} else {
					showToast(getResources().getString(
							R.string.warning_network_none));
				}

			}
		});

		/**
		 * 下首请按钮
		 */
		this.nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					// Same guard as previous, mirrored: the upper bound keeps position + 1 inside
					// the list.
					if (hasNext && position < HotSpotApp.articles.size() - 1) {
						showProgress();
						HotSpotApp.articles.get(position).setAudioType(2);
						HotSpotApp.articles.get(position + 1).setAudioType(1);
						serviceIntent.putExtra("position", position + 1);
						serviceIntent.putExtra("MSG", 5);
						startService(serviceIntent);
						playButton.setImageResource(R.mipmap.icon_audio_play);
						position++;
						updateNavButtons();
					}
				} else {
					showToast(getResources().getString(
							R.string.warning_network_none));
				}
			}
		});

		this.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When HotSpotApp.audioPlaying is set, the service is sent MSG 1 with no network
				// check. Otherwise the network is checked first, and the code sent depends on
				// HotSpotApp.audioPaused.
				if (HotSpotApp.audioPlaying) {
					serviceIntent.putExtra("MSG", 1);
					serviceIntent.putExtra("position", position);
					startService(serviceIntent);
					playButton.setImageResource(R.mipmap.icon_audio_pause);
				} else {
					if (NetworkUtil.isNetworkAvailable(context)) {
						showProgress();
						if (HotSpotApp.audioPaused) {
							serviceIntent.putExtra("MSG", 3);
						} else {
							serviceIntent.putExtra("MSG", 0);
						}
						serviceIntent.putExtra("position", position);
						startService(serviceIntent);
						playButton.setImageResource(R.mipmap.icon_audio_play);
					} else {
						showToast(getResources().getString(
								R.string.warning_network_none));
					}
				}
			}
		});

		// Seekbar
		this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				serviceIntent.putExtra("MSG", 6);
				serviceIntent.putExtra("position", position);
				// Converts the 0–100 bar value to seconds of the track. For example, with a
				// duration of 240 s and the bar at 25, the service gets 25 * 240 / 100 = 60.
				serviceIntent.putExtra("progress", progress * duration / 100);
				startService(serviceIntent);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
			                              boolean fromUser) {
			}
		});
	}

	@Override
	public void onLoadSuccess(Message message) {
		super.onLoadSuccess(message);

		// Results arrive wrapped in a RequestHolder, and requestType selects how responseData is
		// parsed.
		HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) message.obj;
		int requestType = requestHolder.requestType;
		Gson gson = new Gson();

		switch (requestType) {
			case 1007: {
				// For request type 1007 the JSON is read as ResponseGetCoin, and only a positive
				// coin count is reported as an event.
				ResponseGetCoin response = gson.fromJson(requestHolder.responseData, ResponseGetCoin.class);
				if (response.getGoldCoin() > 0) {
					AppUtils.reportEventWithValue(context, response.getGoldCoin(), getString(R.string.task_shared));
				}
				break;
			}
		}
	}

	public void showProgress() {
		progressLayout.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		progressLayout.setVisibility(View.GONE);
	}

	public void readIntentArgs() {
		Intent intent = getIntent();
		// Defaults to the first article when the caller passes no "position".
		position = intent.getIntExtra("position", 0);
		// The total time starts from HotSpotApp.audioDuration and stays there until an
		// ACTION_MUSIC_DURATION broadcast replaces it.
		duration = HotSpotApp.audioDuration;
	}

	// 初始化适配器
	public void initAdapter() {
		// The adapter is given the shared list itself, so audioType changes made elsewhere show
		// after notifyDataSetChanged.
		adapter = new AudioListAdapter(R.layout.view_audio_item,
				HotSpotApp.articles);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				switch (view.getId()) {
					case R.id.iv_voice:
						if (NetworkUtil.isNetworkAvailable(context)) {
							showProgress();
							// Marks the old item before the field is overwritten, then marks the
							// tapped one. refreshPager may still clamp the field afterwards.
							HotSpotApp.articles.get(AudioListActivity.this.position).setAudioType(2);
							AudioListActivity.this.position = position;
							HotSpotApp.articles.get(AudioListActivity.this.position).setAudioType(1);
							AudioListActivity.this.adapter.notifyDataSetChanged();
							refreshPager();
							updateNavButtons();
							// Sends code 0 with the tapped index, the same code the play button
							// sends when nothing is paused.
							serviceIntent.putExtra("position", AudioListActivity.this.position);
							serviceIntent.putExtra("MSG", 0);
							startService(serviceIntent);
						} else {
							showToast(getResources().getString(
									R.string.warning_network_none));
						}
						break;
					case R.id.tv_item_title:
						openArticle(article.getArticleId(), HotSpotApp.articles
								.get(position).getHtmlUrl(), position);
						break;
				}
			}
		});
	}

	// 刷新Pager上的数据
	public void refreshPager() {
		// Clamps position: a single-item list or an index past the end both fall back to 0. For
		// example, with 3 articles and position 5, the pager shows article 0.
		if (HotSpotApp.articles.size() == 1){
			position = 0;
		} else if (position >= HotSpotApp.articles.size()){
			position = 0;
		}
		// The article kept here is also what the share button and the title click use.
		article = HotSpotApp.articles.get(position);
		if (article.getFocusImg().size() == 0) {//如果图片没有
			imageUrl = "";	
		} else {        //如果有图片
			imageUrl = article.getFocusImg().get(0);
		}
		// A new pager adapter is built on each refresh, with the first focus image (or an empty
		// string when there is none) and the article's description.
		pagerAdapter = new AudioListViewpagerAdapter(imageUrl, context,
				article.getDescribe()); 		//传入一个图片和展现文字
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager, 2);         //设置viewpager和指示器关联
		viewPager.setCurrentItem(0);
		indicator.setCurrentItem(0);  //设置指示器还原
	}

	// 功能：接收并处理各种广播
	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 这个是为了处理当前播放音频的变化，是由广播发送过来的
		 */
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals(ACTION_UPDATE)) {
					hideProgress();
					HotSpotApp.articles.get(position).setAudioType(2);
					int currentPosition = intent.getIntExtra("current", 0);
					// A "current" value of -1 resets the page: playback goes back to article 0,
					// the bar and playing time are cleared, and the service is stopped. Any other
					// value moves the selection to that index.
					if (currentPosition == -1) {
						HotSpotApp.articles.get(position).setAudioType(2);
						playButton
								.setImageResource(R.mipmap.icon_audio_pause);
						position = 0;
						HotSpotApp.articles.get(position).setAudioType(1);
						seekBar.setProgress(0);
						playingTime.setText(TimeFormatter.formatDuration(0, false));
						stopService(serviceIntent);
						refreshPager();
						adapter.notifyDataSetChanged();
						updateNavButtons();
					} else {
						HotSpotApp.articles.get(position).setAudioType(2);
						position = currentPosition;
						HotSpotApp.articles.get(position).setAudioType(1);
						refreshPager();
						adapter.notifyDataSetChanged();
						updateNavButtons();
					}
				} else if (intent.getAction().equals(ACTION_CONTROL)) {
					;
				} else if (intent.getAction().equals(ACTION_MUSIC_CURRENT)) {
					hideProgress();
					// Time arrives in seconds under "currentTime" and drives both the label and
					// the seek bar.
					currentTime = intent.getIntExtra("currentTime", 0);
					playingTime.setText(TimeFormatter.formatDuration(currentTime, false));
					updateSeekBar();
				} else if (intent.getAction().equals(ACTION_MUSIC_DURATION)) {
					hideProgress();
					// The new length replaces the duration read from HotSpotApp at start, so later
					// seeks and seek-bar updates use it.
					duration = intent.getIntExtra("duration", 0);
					totalTime.setText(TimeFormatter.formatDuration(duration, false));
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATE);
		filter.addAction(ACTION_CONTROL);
		filter.addAction(ACTION_MUSIC_CURRENT);
		filter.addAction(ACTION_MUSIC_DURATION);
		registerReceiver(receiver, filter);

		// ShareHelper's progress dialog is closed whenever the page returns to the foreground.
		ShareHelper.dismissProgressDialog();
	}

	// 功能：根据position的不同，控制上一首/下一首按钮的启/停用
	public void updateNavButtons() {
		// The flags and icons are set from the list size and position. With 5 articles, position 0
		// enables only next, 4 enables only previous, and 2 enables both. With 2 articles, a
		// position other than 0 or 1 leaves the flags as they were.
		if (HotSpotApp.articles.size() == 1) {
			lastButton.setImageResource(R.mipmap.icon_audio_nolast);
			hasPrevious = false;
			nextButton.setImageResource(R.mipmap.icon_audio_nonext);
			hasNext = false;
		} else if (HotSpotApp.articles.size() == 2) {
			if (position == 0) {
				lastButton.setImageResource(R.mipmap.icon_audio_nolast);
				hasPrevious = false;
				nextButton.setImageResource(R.mipmap.icon_audio_next);
				hasNext = true;
			} else if (position == 1) {
				lastButton.setImageResource(R.mipmap.icon_audio_last);
				hasPrevious = true;
				nextButton.setImageResource(R.mipmap.icon_audio_nonext);
				hasNext = false;
			}
		} else {
			if (position == 0) {
				lastButton.setImageResource(R.mipmap.icon_audio_nolast);
				hasPrevious = false;
				nextButton.setImageResource(R.mipmap.icon_audio_next);
				hasNext = true;
			} else if (position == HotSpotApp.articles.size() - 1) {
				lastButton.setImageResource(R.mipmap.icon_audio_last);
				hasPrevious = true;
				nextButton.setImageResource(R.mipmap.icon_audio_nonext);
				hasNext = false;
			} else {
				lastButton.setImageResource(R.mipmap.icon_audio_last);
				hasPrevious = true;
				nextButton.setImageResource(R.mipmap.icon_audio_next);
				hasNext = true;
			}
		}
	}

	// 功能：更新进度条
	public void updateSeekBar() {
		// The zero check avoids a division by zero before any duration is known. For example, 60 s
		// of 240 s gives 60 * 100 / 240 = 25.
		if (duration != 0) {
			int progress = currentTime * 100 / duration;
			seekBar.setProgress(progress);
		}
	}

	// 功能：点击文章标题后关闭当前页面
	public void openArticle(String articleId, String htmlURL, int clickedPosition) {
		if (HotSpotApp.audioPlaying) {
			if (position == clickedPosition) {
			}
		}
		// The page closes with finish() whatever the arguments, without the transition that
		// closeActivity applies.
		finish();
	}

	/**
	 * 在其他activity需要等返回结果的，执行这个方法
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to UMShareAPI so a share started from this page can finish its flow.
		// UMShareAPI is released in onDestroy.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

	// 功能：退出时动画关闭
	public void closeActivity() {
		this.finish();
		// Applies the exit transition right after finish(). Back presses also come through here.
		this.overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
	}

	/**
	 * 当前界面转为后台时执行的函数
	 *
	 * 在该函数里，取消广播
	 */
	protected void onPause() {
		super.onPause();
		// The receiver was registered in onResume, which registers a new one when the page comes
		// back, so the page stays open (a share's result still reaches onActivityResult).
		unregisterReceiver(receiver);
	}

	public void onBackPressed() {
		this.closeActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}
}
