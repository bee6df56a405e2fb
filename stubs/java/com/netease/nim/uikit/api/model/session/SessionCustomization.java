// Stand-in for the NetEase IM UIKit (com.netease.nim.uikit.api.model.session.SessionCustomization): how a chat session looks.
package com.netease.nim.uikit.api.model.session;

public class SessionCustomization {
}
