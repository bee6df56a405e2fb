/*
 * Loads the signed-in user's notification categories from the server into a pull-to-refresh list,
 * posts the total unread count on the default EventBus, and opens a per-category screen when a row
 * is tapped. initUI builds the adapter once over the shared list_msg, and initData later refills
 * that same list in place, so the adapter must exist before any load. The lazy create callback
 * guarantees that order, because it runs before the lazy resume callback that fetches. Reloads
 * come from each resume, from pull-to-refresh, and from any Message event posted while the
 * fragment is registered, which is from resume until view destruction.
 */
package mdpd.com.mdpdapplication.web.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.LazyFragment;
import mdpd.com.mdpdapplication.model.req.MessageReq;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.MyLoadMoreView;
import mdpd.com.mdpdapplication.web.activity.MessageApplyActivity;
import mdpd.com.mdpdapplication.web.activity.MessageCommentActivity;
import mdpd.com.mdpdapplication.web.activity.MessageMdActivity;
import mdpd.com.mdpdapplication.web.activity.MessagePartyActivity;
import mdpd.com.mdpdapplication.web.activity.MessageProfitActivity;
import mdpd.com.mdpdapplication.web.activity.MessageSocialActivity;
import mdpd.com.mdpdapplication.web.adapter.MessageAdapter;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通知列表
 */
public class MessageItemFragment extends LazyFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound by ButterKnife.bind in onCreateViewLazy, so these are null before that call and after
     * the bindings are cleared.
     */
    @BindView(R.id.swipe_message)
    SwipeRefreshLayout swipe_message;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    @BindView(R.id.tv_empty_msg)
    TextView tv_empty_msg;
    @BindView(R.id.recyler_message)
    RecyclerView recyler_message;
    /**
     * The adapter holds this list by reference, and initData changes it in place and then notifies
     * ranges, so reassigning the field would leave the adapter showing the old rows.
     */
    private List<Message> list_msg = new ArrayList<>();
    private MessageAdapter adapter;

    /**
     * Builds a signed request from the token and user_id kept in SPUtils and calls messagePage.
     * The spinner is started here and stopped again in both onSuccess and onFailure.
     */
    private void initData(){
        swipe_message.setRefreshing(true);
        MessageReq req = new MessageReq();
        req.actType="132";
        req.token=new SPUtils(getActivity()).getString("token");
        req.user_id=new SPUtils(getActivity()).getString("user_id");
        // The signature covers actType, from, token and user_id joined in that order with a fixed
        // suffix, so every one of these fields must be set before this line; a later change would
        // not be reflected in secret_key.
        req.secret_key= MD5.md5(req.actType+req.from+req.token+req.user_id+ "YOUR_SECRET_KEY");
        addSubscription(apiService.messagePage(req),new SubscriberCallBack<ResultListResp<Message>>(new ApiCallBack<ResultListResp<Message>>() {
            @Override
            public void onSuccess(ResultListResp<Message> resp) {
                swipe_message.setRefreshing(false);
                // Only the "0000" code replaces the rows; any other code keeps the current list
                // and shows resp.msg.
                if("0000".equals(resp.error)){
                    // The size is read before clear() because it is 0 afterwards. For example, 4
                    // old rows and 6 new rows give notifyItemRangeRemoved(0,4) followed by
                    // notifyItemRangeInserted(0,6); when the list was empty, the removal step is
                    // skipped.
                    int old_size=list_msg.size();
                    list_msg.clear();
                    if(old_size>0){
                        adapter.notifyItemRangeRemoved(0,old_size);
                    }
                    list_msg.addAll(resp.list);
                    adapter.notifyItemRangeInserted(0,list_msg.size());
                    //通过事件总线发送未读总数
                    Integer no_read_count = 0;
                    for(Message msg : list_msg){
                        no_read_count+=msg.getNo_read_count();
                    }
                    EventBus.getDefault().post(no_read_count);
                }else{
                    showMsg(resp.msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the previous rows stay on screen; only the adapter's load-more state
                // and the spinner are reset.
                adapter.loadMoreFail();
                swipe_message.setRefreshing(false);
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    /**
     * Views must be bound before initUI, because initUI uses the bound fields straight away.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.message_item_fragment);
        ButterKnife.bind(this,getContentView());
        initUI();
    }

    /**
     * Reloads on every lazy resume. The isRegistered check stops repeated resumes from registering
     * twice, which EventBus rejects.
     */
    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        initData();
        //若是未注册事件总线，则注册
        EventBus bus=EventBus.getDefault();
        if(!bus.isRegistered(this)){
            bus.register(this);
        }
    }

    /**
     * Pairs with the registration made in onResumeLazy; the check lets this run even if no resume
     * happened after the view was created.
     */
    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        //若已注册事件总线，则注销
        EventBus bus=EventBus.getDefault();
        if(bus.isRegistered(this)){
            bus.unregister(this);
        }
    }

    /**
     * The empty-state view is hidden and never shown again in this file. The adapter is given
     * list_msg itself, which later refreshes depend on.
     */
    private void initUI(){
        ll_empty.setVisibility(View.GONE);
        tv_empty_msg.setText("暂无通知记录");
        swipe_message.setOnRefreshListener(this);
        CommonUtil.setSwipeColor(swipe_message);
        adapter = new MessageAdapter(R.layout.message_item, list_msg,getActivity());
        //自定义加载中样式
        adapter.setLoadMoreView(new MyLoadMoreView());
        recyler_message.setAdapter(adapter);
        //设置recyleleview的布局
        recyler_message.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // position indexes list_msg directly, which matches the adapter rows because both use the
        // same list. Types 1 to 6 each select one activity.
        recyler_message.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                //1社交互动类
                if(list_msg.get(position).getType()==1){
                    intent.setClass(getActivity(), MessageSocialActivity.class);
                //2派对互动类
                }else if(list_msg.get(position).getType()==2){
                    intent.setClass(getActivity(), MessagePartyActivity.class);
                //3会员动态类
                } else if(list_msg.get(position).getType()==3){
                    intent.setClass(getActivity(), MessageMdActivity.class);
                //4评论类
                }else if(list_msg.get(position).getType()==4){
                    intent.setClass(getActivity(), MessageCommentActivity.class);
                //5收益类
                }else if(list_msg.get(position).getType()==5){
                    intent.setClass(getActivity(), MessageProfitActivity.class);
                //6入驻类
                }else if(list_msg.get(position).getType()==6){
                    intent.setClass(getActivity(), MessageApplyActivity.class);
                }
                // Another type has no screen to open.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Pull-to-refresh reloads the whole list through initData.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    /***
     * 监听事件总线消息，收到后刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Message msg){
        // Any Message posted on the bus triggers a full reload, and its contents are ignored. The
        // handler runs on the main thread, so it can touch the views.
        initData();
    }
}
