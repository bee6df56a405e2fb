// Stand-in for the NetEase IM service itself (no SDK class of this name): the IM server can't be
// reached here, so login, online status, recent contacts, messages and user data live in memory
// in this process. NIMClient.getService hands out this one object for each service interface.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NimState implements AuthService, AuthServiceObserver, MsgService, UserService, FriendService {

    /** Error code of a login refused for an empty account or token. */
    public static final int CODE_BAD_LOGIN = 302;
    public static final int CODE_NOT_LOGGED_IN = 1000;

    private static NimState instance = new NimState();

    private final List<Observer<StatusCode>> statusObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<OnlineClient>>> clientObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> recentObservers = new CopyOnWriteArrayList<>();
    private final List<RecentContact> recents = new ArrayList<>();
    private final Map<String, IMMessage> messages = new HashMap<>();
    private final Map<String, Map<UserInfoFieldEnum, Object>> userInfos = new HashMap<>();
    private StatusCode status = StatusCode.UNLOGIN;
    private String account;
    private Future<LoginInfo> pendingLogin;

    public static NimState get() {
        return instance;
    }

    /** A new process starts with nothing in memory. */
    static void reset() {
        if (instance.pendingLogin != null) {
            instance.pendingLogin.abort();
        }
        instance = new NimState();
    }

    public StatusCode getStatus() {
        return status;
    }

    /** The logged-in account, or null. */
    public String getAccount() {
        return account;
    }

    private void setStatus(StatusCode code) {
        status = code;
        for (Observer<StatusCode> o : statusObservers) {
            o.onEvent(code);
        }
    }

    /** Completes on the main thread, as a reply from the server would. */
    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        if (pendingLogin != null) {
            pendingLogin.abort();
        }
        final Future<LoginInfo> future = new Future<>();
        pendingLogin = future;
        setStatus(StatusCode.LOGINING);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (future.aborted) {
                    return;
                }
                pendingLogin = null;
                // In this stub a login is refused only for a null info or an empty account or
                // token, and any other token logs in. In the SDK the server checks the account and
                // token.
                if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
                    setStatus(StatusCode.UNLOGIN);
                    future.fail(CODE_BAD_LOGIN);
                } else {
                    account = info.getAccount();
                    setStatus(StatusCode.LOGINED);
                    future.succeed(info);
                }
            }
        });
        return future;
    }

    @Override
    public void logout() {
        if (pendingLogin != null) {
            pendingLogin.abort();
            pendingLogin = null;
        }
        account = null;
        setStatus(StatusCode.LOGOUT);
    }

    /** What the server does when the account logs in on another device: this client is kicked out. */
    public void kickOut() {
        account = null;
        setStatus(StatusCode.KICKOUT);
    }

    /** What the server reports when other clients of the account are online (an empty list: none now). */
    public void otherClients(List<OnlineClient> clients) {
        for (Observer<List<OnlineClient>> o : clientObservers) {
            o.onEvent(clients);
        }
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        register(statusObservers, observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        register(clientObservers, observer, register);
    }

    public void observeRecentContacts(Observer<List<RecentContact>> observer, boolean register) {
        register(recentObservers, observer, register);
    }

    private static <T> void register(List<T> list, T observer, boolean register) {
        list.remove(observer);
        if (register) {
            list.add(observer);
        }
    }

    /** A message from another account reaches this client: it tops the recent list, unread. */
    public void receive(String from, IMMessage message, String content, MsgAttachment attachment) {
        messages.put(message.getUuid(), message);
        RecentContact recent = takeRecent(from);
        recent.setRecentMessage(message, content, attachment);
        recent.setUnreadCount(recent.getUnreadCount() + 1);
        notifyRecents();
    }

    /** Opening a P2P session lists it in the recent contacts and reads its messages. */
    public void openP2PSession(String contactId) {
        takeRecent(contactId).setUnreadCount(0);
        notifyRecents();
    }

    private RecentContact takeRecent(String contactId) {
        RecentContact recent = null;
        for (RecentContact r : recents) {
            if (r.getSessionType() == SessionTypeEnum.P2P && r.getContactId().equals(contactId)) {
                recent = r;
            }
        }
        if (recent == null) {
            recent = new RecentContact(contactId, SessionTypeEnum.P2P);
        }
        recents.remove(recent);
        recents.add(0, recent);
        return recent;
    }

    private void notifyRecents() {
        List<RecentContact> list = queryRecentContactsBlock();
        for (Observer<List<RecentContact>> o : recentObservers) {
            o.onEvent(list);
        }
    }

    @Override
    public List<RecentContact> queryRecentContactsBlock() {
        return new ArrayList<>(recents);
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            IMMessage m = messages.get(uuid);
            if (m != null) {
                list.add(m);
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        // In this stub the fields are only kept in memory for this process, in userInfos under the
        // account. The SDK sends them to the server.
        Future<Void> future = new Future<>();
        if (account == null) {
            future.fail(CODE_NOT_LOGGED_IN);
        } else {
            Map<UserInfoFieldEnum, Object> info = userInfos.get(account);
            if (info == null) {
                info = new EnumMap<>(UserInfoFieldEnum.class);
                userInfos.put(account, info);
            }
            info.putAll(fields);
            future.succeed(null);
        }
        return future;
    }

    /** Nothing here adds to the IM blacklist (the app keeps its own on its server), so none is kept. */
    @Override
    public InvocationFuture<Void> removeFromBlackList(String other) {
        Future<Void> future = new Future<>();
        if (account == null) {
            future.fail(CODE_NOT_LOGGED_IN);
        } else {
            future.succeed(null);
        }
        return future;
    }

    /** A request's result, handed to the callback whether it is set before or after the result. */
    private static final class Future<T> implements AbortableFuture<T> {
        private RequestCallback<T> callback;
        private boolean done;
        private boolean aborted;
        private T result;
        private int code;

        @Override
        public void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            deliver();
        }

        @Override
        public boolean abort() {
            aborted = !done;
            return aborted;
        }

        void succeed(T result) {
            this.result = result;
            done = true;
            deliver();
        }

        void fail(int code) {
            this.code = code;
            done = true;
            deliver();
        }

        private void deliver() {
            if (!done || callback == null) {
                return;
            }
            RequestCallback<T> cb = callback;
            callback = null;
            // In this stub only onSuccess or onFailed is ever called. onException, which the SDK
            // calls when a request throws, never is.
            if (code == 0) {
                cb.onSuccess(result);
            } else {
                cb.onFailed(code);
            }
        }
    }
}
