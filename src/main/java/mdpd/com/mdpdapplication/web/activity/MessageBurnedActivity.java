/*
 * Displays one burn-after-reading image identified by the image_url and msg_id extras. A cover
 * image is shown first. If MessageBurnedRecordDbm has no record for msg_id, a long press reveals
 * the full photo in a PhotoView and records the message as burned. The photo is hidden again two
 * seconds after it loads, or as soon as the finger lifts. When the screen is opened for an already
 * recorded msg_id, it shows the burned label and installs no reveal handlers. A short tap on the
 * cover closes the screen.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.photoview.PhotoView;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.greendao.dbm.MessageBurnedRecordDbm;
import mdpd.com.mdpdapplication.utils.CommonUtil;

public class MessageBurnedActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.photo_type)
    PhotoView photo_type;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;

    /**
     * Overwritten in initUI by the intent extra, which is null if the caller did not supply one.
     */
    private String image_url = "";
    private int msg_id;
    private MessageBurnedRecordDbm recordDbm;

    private void initUI() {
        setForbidScreen();
        setTransparentBar();

        image_url = getIntent().getStringExtra("image_url");
        // A missing extra gives 0, so every such opening shares the record key 0.
        msg_id = getIntent().getIntExtra("msg_id", 0);

        recordDbm = MessageBurnedRecordDbm.getInstance(this);

        iv_cover.setVisibility(View.VISIBLE);
        photo_type.setVisibility(View.GONE);
        // Both views are loaded from the same url up front; photo_type stays GONE until a long
        // press.
        CommonUtil.getRedImage(iv_cover, MessageBurnedActivity.this, image_url);
        CommonUtil.setOriginalImage(this, image_url, photo_type);

        // The burned state is read once when the screen opens; a message with any record gets only
        // the burned label and the close-on-tap listener.
        if (recordDbm.getCount(msg_id) > 0) {
            iv_type.setImageResource(R.mipmap.info_gray_burned);
            tv_type.setText("已焚毁");
        } else {
            iv_type.setImageResource(R.mipmap.info_red_burned);
            tv_type.setText("阅后即焚照片");
            iv_cover.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    iv_cover.setVisibility(View.GONE);
                    ll_type.setVisibility(View.GONE);
                    photo_type.setVisibility(View.VISIBLE);
                    // The image is requested again with a listener, so the two-second timer starts
                    // only when Glide reports the resource ready; returning false in both
                    // callbacks keeps Glide's default handling.
                    CommonUtil.getRedImageListener(photo_type, MessageBurnedActivity.this,
                            image_url, new RequestListener() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    // hide the photo again two seconds after it is shown
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            iv_cover.setVisibility(View.VISIBLE);
                                            ll_type.setVisibility(View.VISIBLE);
                                            photo_type.setVisibility(View.GONE);
                                            // Turning off long-click stops a second reveal while
                                            // this screen stays open.
                                            iv_cover.setLongClickable(false);
                                            iv_type.setImageResource(R.mipmap.info_gray_burned);
                                            tv_type.setText("已焚毁");
                                        }
                                    }, 2000);
                                    return false;
                                }
                            });
                    // The record is written on the long press itself, before the image arrives, so
                    // the message counts as burned even if the screen is left early.
                    recordDbm.insertRecord(msg_id);
                    // Returning true consumes the long click, so the cover's click listener
                    // (gotoBack) does not fire when the finger lifts.
                    return true;
                }
            });
            iv_cover.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Once the record exists, lifting the finger hides the photo at once, before
                    // the timer runs out; returning false still lets the view handle long-click
                    // and click.
                    if (event.getAction() == MotionEvent.ACTION_UP && recordDbm.getCount(msg_id) > 0) {
                        iv_cover.setVisibility(View.VISIBLE);
                        ll_type.setVisibility(View.VISIBLE);
                        photo_type.setVisibility(View.GONE);
                        iv_cover.setLongClickable(false);
                        iv_type.setImageResource(R.mipmap.info_gray_burned);
                        tv_type.setText("已焚毁");
                    }
                    return false;
                }
            });
        }

        // A short tap closes the screen in both the burned and unburned states.
        iv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBack();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                gotoBack();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_burned_activity);
        ButterKnife.bind(this);
        initUI();
    }

}
