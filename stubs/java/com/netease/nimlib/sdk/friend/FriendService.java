// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.friend.FriendService); NimState implements it.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

public interface FriendService {
    InvocationFuture<Void> removeFromBlackList(String account);
}
