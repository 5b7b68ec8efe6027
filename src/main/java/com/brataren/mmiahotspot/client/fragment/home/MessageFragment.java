package com.brataren.mmiahotspot.client.fragment.home;

import android.content.Intent;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.orhanobut.logger.Logger;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.brataren.mmiahotspot.event.StringTriple;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.gegz.ChatActivity;
import com.brataren.mmiahotspot.client.activity.gegz.InteractNoticeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.SystemActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ads.ResponseMessageCount;
import com.brataren.mmiahotspot.model.http.response.ads.ResponseUserSimple;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * HOME-消息fragment
 */
public class MessageFragment extends BaseFragment {
    private static final int REQUEST_CODE_REFRESH = 1002;
    private static final int MSG_MESSAGE_COUNT = 1000;
    private static final int MSG_USER_SIMPLE = 1001;
    private Unbinder unbinder;
    @BindView(R.id.bt_send)
    Button btSend;
    private EaseConversationList conversationList;
    private boolean hidden;
    private List<EMConversation> conversations;
    @BindView(R.id.bt_refresh_msg)
    Button btRefresh;
    private HashMap<String, ResponseUserSimple> userCache;
    private boolean listInitialized;
    private int conversationCount;
    @BindView(R.id.tv_system_num)
    TextView tvSystemNum;
    @BindView(R.id.tv_interact_num)
    TextView tvInteractNum;
    private int loadedUserCount;
    private boolean dataLoaded;


    @Override
    protected View createContentView(LayoutInflater inflaterView, ViewGroup viewContainer) {
        return inflaterView.inflate(R.layout.fragment_message, viewContainer, false);
    }

    @Override
    protected void initViews(View viewRoot) {
        unbinder = ButterKnife.bind(this, viewRoot);
        EventBus.getDefault().register(this);
        conversationList = (EaseConversationList) viewRoot.findViewById(R.id.list_conversation);
        userCache = new HashMap<>();
    }

    private void requestConversationUsers() {
        loadedUserCount = 0;
        for (int i = 0; i < conversations.size(); i++) {
            ApiManager.getInstance(activity).getUserInfo(messageHandler, conversations.get(i).getLastMessage().getUserName(), MSG_USER_SIMPLE);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        refreshConversations(false, null);
        loadConversations();
    }

    public void loadConversations() {
        dataLoaded = true;
        if (!UserPrefs.isLoggedIn(activity)) {
            loadingLayout.showEmpty(R.mipmap.bg_no_message);
        } else {
            ResponseUserSimple responseUserSimple = new ResponseUserSimple();
            ResponseUserSimple.RespDataBean respDataBean = new ResponseUserSimple.RespDataBean();
            String userId = UserPrefs.getUserId(activity);
            respDataBean.setHeadPicture(UserPrefs.getHeadPic(activity));
            respDataBean.setNickName(UserPrefs.getNickname(activity));
            respDataBean.setUserId(userId);
            responseUserSimple.setRespData(respDataBean);
            userCache.put(userId, responseUserSimple);
            conversations = getSortedConversations();
            conversationCount = conversations.size();
            updateEmptyView();
            setUserProfileProvider();
        }
    }

    @Override
    protected void initListeners() {

    }


    @OnClick({R.id.rl_system, R.id.rl_interact})
    public void OnClick(View view) {
        if (ClickUtil.isClickAllowed()) {
            if (!UserPrefs.isLoggedIn(activity)) {
                gotoLogin();
            } else {
                switch (view.getId()) {
                    case R.id.rl_interact:
                        startActivityForResult(new Intent(activity, InteractNoticeActivity.class), REQUEST_CODE_REFRESH);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                        break;
                    case R.id.rl_system:
                        startActivityForResult(new Intent(activity, SystemActivity.class), REQUEST_CODE_REFRESH);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    private void gotoLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
    }

    private List<EMConversation> getSortedConversations() {
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
        Collections.sort(sortList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    public void refreshConversations(boolean refresh, String msgId) {
        if (conversationList == null) {
            return;
        }
        conversations = getSortedConversations();
        updateEmptyView();
        Logger.d("mListEm:" + conversations.size());
        if (conversationCount != conversations.size()) {
            requestConversationUsers();
        }
        conversationCount = conversations.size();
        if (listInitialized) {
            conversationList.setListData(conversations);
            conversationList.refresh();
        } else if (conversations.size() > 0) {
            listInitialized = true;
            setUserProfileProvider();
            conversationList.init(conversations);
            conversationList.refresh();
            conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (ClickUtil.isClickAllowed()) {
                        EMConversation conversation = conversationList.getItem(position);
                        startActivity(new Intent(activity, ChatActivity.class).putExtra("userId", conversation.conversationId()));
                        activity.overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    }
                }
            });
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        this.hidden = hidden;
        Logger.d("fragmentF:onVisHidden:" + hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden && dataLoaded) {
            refreshConversations(false, null);
        }
    }

    private void requestMessageCount() {
        if (UserPrefs.isLoggedIn(activity)) {
            ApiManager.getInstance(activity).getMessages(messageHandler, MSG_MESSAGE_COUNT);
        }
    }

    private void updateEmptyView() {
        if (conversations.size() == 0) {
            loadingLayout.showEmpty(R.mipmap.bg_no_message);
        } else {
            loadingLayout.showContent();
        }
    }

    public void onLoginStatusChanged(String loginSuccess) {
        if (loginSuccess.equals("loginSuccess")) {
            loadConversations();
        } else {
            loadingLayout.showEmpty(R.mipmap.bg_no_message);
            tvInteractNum.setVisibility(View.GONE);
            tvSystemNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        Logger.d("fragmentF:onVis");
        requestMessageCount();
        if (!dataLoaded) {
            loadConversations();
        }
    }

    @Override
    public void showContent(Message msg) {
        HttpRequestManager.RequestHolder requestHolder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (requestHolder.requestType) {
            case MSG_MESSAGE_COUNT:
                ResponseMessageCount messageCount = JsonUtils.fromJsonSafe(requestHolder.responseData,
                        ResponseMessageCount.class);
                if (messageCount != null) {
                    if (messageCount.getMyInform() > 0) {
                        tvSystemNum.setVisibility(View.VISIBLE);
                        tvSystemNum.setText(String.valueOf(messageCount.getMyInform()));
                    } else {
                        tvSystemNum.setVisibility(View.GONE);
                    }
                    if (messageCount.getInteractionInform() > 0) {
                        tvInteractNum.setVisibility(View.VISIBLE);
                        tvInteractNum.setText(String.valueOf(messageCount.getInteractionInform()));
                    } else {
                        tvInteractNum.setVisibility(View.GONE);
                    }
                }
                break;
            case MSG_USER_SIMPLE:
                ResponseUserSimple userSimple = JsonUtils.fromJsonSafe(requestHolder.responseData,
                        ResponseUserSimple.class);
                if (userSimple != null) {
                    userCache.put(userSimple.getRespData().getUserId(), userSimple);
                    loadedUserCount++;
                    Logger.d(loadedUserCount + "loadcount_" + conversations.size());
                    if (loadedUserCount == conversations.size()) {
                        refreshConversations(false, "");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkError(Message msg) {
    }

    @Override
    public void onLoadFailed(Message msg) {
    }

    private void setUserProfileProvider() {
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String userId) {
                Logger.d(0 + "kkkk" + userId);
                ResponseUserSimple userSimple = userCache.get(userId);
                EaseUser easeUser = new EaseUser(userId);
                if (userSimple != null) {
                    easeUser.setNickname(userSimple.getRespData().getNickName());
                    easeUser.setAvatar(userSimple.getRespData().getHeadPicture());
                }
                return easeUser;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_REFRESH:

                requestMessageCount();
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringTriple stringTriple) {
        ResponseUserSimple responseUserSimple = new ResponseUserSimple();
        ResponseUserSimple.RespDataBean respDataBean = new ResponseUserSimple.RespDataBean();
        respDataBean.setHeadPicture(stringTriple.getSecond());
        respDataBean.setNickName(stringTriple.getThird());
        respDataBean.setUserId(stringTriple.getFirst());
        responseUserSimple.setRespData(respDataBean);
        userCache.put(stringTriple.getFirst(), responseUserSimple);
    }
}
