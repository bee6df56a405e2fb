/*
 * Hosts the messaging SDK's recent-contacts fragment and two status bars: one for other clients
 * logged in on the same account, one for connection state. onCreateViewLazy binds views and calls
 * initUI, which hides both bars, registers the two SDK observers and adds the recent-contacts
 * fragment. onDestroyViewLazy removes the observers. Tapping a P2P contact first calls the app's
 * chat_operate API and opens the session only when the response error is "0000". A status that
 * will not log in automatically takes the user through logout to LoginActivity.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.DemoCache;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.LazyFragment;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.ChatResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.utils.ImUtils;
import mdpd.com.mdpdapplication.utils.LogoutHelper;
import mdpd.com.mdpdapplication.view.imview.reminder.ReminderManager;
import mdpd.com.mdpdapplication.view.imview.session.SessionHelper;
import mdpd.com.mdpdapplication.view.imview.session.extension.RedPacketAttachment;
import mdpd.com.mdpdapplication.view.imview.session.extension.RedPacketOpenedAttachment;
import mdpd.com.mdpdapplication.view.imview.session.extension.SnapChatAttachment;
import mdpd.com.mdpdapplication.view.imview.session.extension.StickerAttachment;
import mdpd.com.mdpdapplication.web.activity.LoginActivity;

/**
 * Function:test chat
 */
public class ChatFragment1 extends LazyFragment implements View.OnClickListener {

    /**
     * Tag for the debug log that lists each reported client.
     */
    private static final String TAG = "ChatFragment1";

    @BindView(R.id.status_notify_bar)
    View notifyBar;

    @BindView(R.id.status_desc_label)
    TextView notifyBarText;

    @BindView(R.id.multiport_notify_bar)
    View multiportBar;

    @BindView(R.id.multiport_desc_label)
    TextView multiStatus;

    private RecentContactsFragment fragment;

    /**
     * Last list reported by the multi-client observer, stored even when null or empty.
     */
    private List<OnlineClient> onlineClients;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.chat_fragment1);
        ButterKnife.bind(this, getContentView());

        initUI();
    }

    /**
     * init ui
     */
    private void initUI() {

        // Both bars stay hidden until an observer event shows them.
        notifyBar.setVisibility(View.GONE);
        multiportBar.setVisibility(View.GONE);

        // Registration with true here is paired with the false call in onDestroyViewLazy, since
        // both observers update this fragment's views.
        registerObservers(true);
        addRecentContactsFragment();
    }

    /**
     * 注册多端登录和在线状态观察者
     */
    private void registerObservers(boolean register) {
        // 多点登录
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);

        // One flag registers or removes both observers together, so they are never left in mixed
        // states.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
    }

    /**
     * The container id is set before the fragment is added so it is placed into
     * R.id.messages_fragment.
     */
    private void addRecentContactsFragment() {
        fragment = new RecentContactsFragment();
        fragment.setContainerId(R.id.messages_fragment);

        // The host activity must extend UI for this cast. The callback is attached to the instance
        // that addFragment returns.
        fragment = ((UI) getActivity()).addFragment(fragment);
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                // 最近联系人列表加载完毕
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // Each unread-count change from the contacts list is forwarded to the
                // ReminderManager singleton.
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Only P2P sessions are handled, and a tap on any other session type does nothing.
                switch (recent.getSessionType()) {
                    case P2P:

                        //改变会话状态
                        UserReq req = new UserReq();
                        // The request carries this action type, the current account from
                        // DemoCache, and the tapped contact's id.
                        req.actType = "170";
                        req.current_user_id = "" + DemoCache.getAccount();
                        req.user_id = recent.getContactId();

                        addSubscription(apiService.chat_operate(req), new SubscriberCallBack<>(new ApiCallBack<ChatResp>() {
                            @Override
                            public void onSuccess(ChatResp model) {
                                // Any error other than "0000" shows the server's message and
                                // leaves the session closed.
                                if (!"0000".equals(model.error)) {
                                    showMsg(model.msg);
                                } else {
                                    showMsg(ChatFragment1.this.getResources().getString(R.string.talk_msg));

                                    //存储 会话id
                                    DemoCache.setChat_id(model.user_conver_id);

                                    //初始化用户资料和session信息
                                    NimUIKit.setCommonP2PSessionCustomization(SessionHelper.getP2pCustomization());

                                    // Before this call the conversation id has been stored and the
                                    // P2P customization set, so the session starts with both in
                                    // place.
                                    SessionHelper.startP2PSession(getActivity(), recent.getContactId());
                                }
                            }

                            @Override
                            public void onFailure(int errCode, String msg) {

                            }

                            @Override
                            public void onCompoleted() {

                            }
                        }));

                        break;
                    default:
                        break;
                }
            }

            // The four custom attachment types are checked in order and each maps to its own
            // digest. Any other attachment returns null.
            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // 设置自定义消息的摘要消息，展示在最近联系人列表的消息缩略栏上
                if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                }
                if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                }
                if (attachment instanceof RedPacketAttachment) {
                    return "[红包]";
                }
                if (attachment instanceof RedPacketOpenedAttachment) {
                    // The opened red-packet digest depends on the session type and the contact id,
                    // not on a fixed string.
                    return ((RedPacketOpenedAttachment) attachment).getDesc(recentContact.getSessionType(), recentContact.getContactId());
                }

                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                // Looks up the contact's latest message by uuid and returns the "content" entry of
                // its remote extension, cast to String. It returns null when no message is found
                // or the extension is null or empty.
                String msgId = recent.getRecentMessageId();
                List<String> uuids = new ArrayList<>(1);
                uuids.add(msgId);
                // This is a blocking query, so the digest is ready before the method returns.
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && !msgs.isEmpty()) {
                    IMMessage msg = msgs.get(0);
                    Map<String, Object> content = msg.getRemoteExtension();
                    if (content != null && !content.isEmpty()) {
                        return (String) content.get("content");
                    }
                }
                return null;
            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();

        // The same observer instances are unregistered, matching the registration in initUI.
        registerObservers(false);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 处理多点登录
     */
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
            // The list is saved before the null and empty check, so an empty report also replaces
            // the previous list.
            ChatFragment1.this.onlineClients = onlineClients;
            if (onlineClients == null || onlineClients.size() == 0) {
                return;
            }
            // Only the first client decides the label; the loop just logs every client's type and
            // tag.
            OnlineClient client = onlineClients.get(0);
            for (OnlineClient c : onlineClients) {
                Log.d(TAG, "type : " + c.getClientType() + " , customTag : " + c.getCustomTag());
            }
            // 按客户端类型值显示对应的提示
            multiportBar.setVisibility(View.VISIBLE);
            // The bar is shown first, and each recognised type value picks one of three labels.
            // Any other value hides the bar again.
            switch (client.getClientType()) {
                case 16:
                    multiStatus.setText("正在使用云信网页版");
                    break;
                case 4:
                case 64:
                    multiStatus.setText("正在使用云信电脑版");
                    break;
                case 1:
                case 2:
                    multiStatus.setText("正在使用云信移动版");
                    break;
                default:
                    multiportBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * 处理被踢事件
     */
    Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {

        @Override
        public void onEvent(StatusCode code) {
            // Codes that will not log in again go to kickOut. Otherwise four connection states
            // show their text, and any other code hides the bar.
            if (code.wontAutoLogin()) {
                kickOut(code);
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    notifyBar.setVisibility(View.VISIBLE);
                    notifyBarText.setText("当前网络不可用");
                } else if (code == StatusCode.UNLOGIN) {
                    notifyBar.setVisibility(View.VISIBLE);
                    notifyBarText.setText("未登录");
                } else if (code == StatusCode.CONNECTING) {
                    notifyBar.setVisibility(View.VISIBLE);
                    notifyBarText.setText("连接中...");
                } else if (code == StatusCode.LOGINING) {
                    notifyBar.setVisibility(View.VISIBLE);
                    notifyBarText.setText("登录中...");
                } else {
                    notifyBar.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 被踢出
     */
    private void kickOut(StatusCode code) {
        // After this call, a PWD_ERROR code shows a toast and any other code is only logged. Both
        // paths end in onLogout.
        ImUtils.login(getApplicationContext());

        if (code == StatusCode.PWD_ERROR) {
            AbsNimLog.e("Auth", "user password error");
            ToastHelper.showToast(getActivity(), "帐号或密码错误");
        } else {
            AbsNimLog.i("Auth", "Kicked!");
        }
        onLogout();
    }

    /**
     * 登出并跳转到登录页
     */
    private void onLogout() {
        // Logs out, starts LoginActivity, then finishes the host activity. This order needs
        // getActivity to be non-null throughout.
        LogoutHelper.logout();

        // 启动登录
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }
}
