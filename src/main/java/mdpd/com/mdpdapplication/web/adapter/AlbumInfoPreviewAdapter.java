/*
 * Builds the pages of a swipeable album preview, one for each item in list. Each page shows a
 * photo or a video, and whether it can be seen depends on the item's shield, burn and red-packet
 * flags, the current user's membership and counts kept in a local burned-record store.
 * instantiateItem inflates a page, hides every overlay and then puts the page into one state:
 * directly viewable, pay first, long-press to view, or burned. A long press shows the content,
 * locks the pager and calls burnedRecord on the listener; when the finger lifts, isBurned re-reads
 * the store, and if it returns true the page goes back to the gray burned cover. Payment and the
 * membership screen are handed to the listener given to setClickListener. setPager and
 * setView_count must run before any long press, because those handlers use the pager and the
 * shared countdown view directly.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.PreviewViewPager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.greendao.dbm.PhotoBurnedRecordDbm;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.model.resp.PhotoBurnedRecord;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.CircleCountDownView;
import mdpd.com.mdpdapplication.view.video.MyVideoPlayerPreview;

import moe.codeest.enviews.ENPlayView;

import org.greenrobot.eventbus.EventBus;

public class AlbumInfoPreviewAdapter extends PagerAdapter {
    /**
     * Items behind the pages; getCount is its size. The handlers that start a video read
     * list.get(position) when they fire instead of the captured item, so they play whatever item
     * holds that position at that moment.
     */
    private List<Album_photo> list;
    /**
     * Source of every context used here, and the screen that a tap on the cover, photo or player
     * closes.
     */
    Activity activity;
    /**
     * Set by setClickListener. The pay and member taps check it for null and do nothing without
     * it. The long-press handlers call burnedRecord on it directly, so it must be set before a
     * long press.
     */
    clickListener clickListener;
    /**
     * Locked while a long-pressed item is on screen; the release handlers unlock it only when
     * isBurned returns true.
     */
    PreviewViewPager pager;
    /**
     * One countdown view for the whole adapter, not one per page, so every photo page starts,
     * resets and hides the same view. Its start value is set once, in setView_count.
     */
    CircleCountDownView view_count;
    /**
     * Read once in the constructor as text. It is parsed with Integer.parseInt at each use, both
     * for the user lookup and for every burned-record key.
     */
    private String user_id;
    /**
     * Store of burned records. getCount on a record built from the user id, the item id and a time
     * gives the redBurned and burned numbers that choose a page's state.
     */
    private PhotoBurnedRecordDbm recordDbm;
    /**
     * Reloaded at each instantiateItem, so membership checks made later in handlers and timers use
     * the user as loaded for the most recently built page.
     */
    User curr_user;

    /**
     * The user id has to be read before it can be parsed for the user lookup. The record store is
     * fetched here, before any page is built, because instantiateItem counts records with it.
     */
    public AlbumInfoPreviewAdapter(List<Album_photo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
        user_id = new SPUtils(activity.getApplicationContext()).getString("user_id");
        curr_user = UserDbm.getInstance(activity.getApplicationContext()).selectUserById(Integer.parseInt(user_id));
        recordDbm = PhotoBurnedRecordDbm.getInstance(activity.getApplicationContext());

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view as the page key, so key and view are the
        // same object and an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key passed in is that same root view, so it can be cast and removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Re-reading the user here picks up membership changes made since the adapter was created.
        // This page's timers and release handlers read the field when they fire.
        curr_user = UserDbm.getInstance(activity.getApplicationContext()).selectUserById(Integer.parseInt(user_id));
        // Inflated with attachToRoot false; each return path adds it to the container itself,
        // once, just before returning.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.album_info_preview_item, container, false);
        final PhotoView photo_type = rootView.findViewById(R.id.photo_type);
        final ImageView iv_cover = rootView.findViewById(R.id.iv_cover);
        final MyVideoPlayerPreview video_player = rootView.findViewById(R.id.video_player);
        final ENPlayView start = rootView.findViewById(R.id.start);
        ProgressBar progress_view = rootView.findViewById(R.id.progress_view);
        final TextView tv_red = rootView.findViewById(R.id.tv_red);
        final LinearLayout ll_type = rootView.findViewById(R.id.ll_type);
        final ImageView iv_type = rootView.findViewById(R.id.iv_type);
        final TextView tv_type = rootView.findViewById(R.id.tv_type);
        final TextView tv_msg = rootView.findViewById(R.id.tv_msg);
        final ImageView iv_water = rootView.findViewById(R.id.iv_water);
        final TextView tv_member = rootView.findViewById(R.id.tv_member);
        // Captured as final so the anonymous handlers below can read this item's flags.
        final Album_photo album_photo = list.get(position);

        // By default, a tap on any content view closes the preview. For directly viewable videos,
        // the cover's tap is replaced further down with one that starts playback. A long press
        // that returns true keeps these taps from firing after it.
        iv_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        photo_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        video_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // An is_shield value of 2 shows only the hide icon and returns early. It does so before
        // any overlay is reset, before any listener other than the close taps is attached and
        // before the video player is configured.
        if (album_photo.getIs_shield() == 2) {
            photo_type.setImageResource(R.mipmap.image_hide_icon);
            photo_type.setVisibility(View.VISIBLE);
            progress_view.setVisibility(View.GONE);
            container.addView(rootView);
            return rootView;
        }
        // Every overlay is hidden first, and each branch below turns on only what its state needs.
        // Without this, views a branch does not touch would keep whatever visibility the inflated
        // layout gave them.
        photo_type.setVisibility(View.GONE);
        iv_cover.setVisibility(View.GONE);
        start.setVisibility(View.GONE);
        video_player.setVisibility(View.GONE);
        // Final alias of the player, captured by the anonymous classes below; it is the same
        // object as video_player.
        final MyVideoPlayerPreview preview = video_player;

        tv_red.setVisibility(View.GONE);
        ll_type.setVisibility(View.GONE);
        iv_type.setVisibility(View.GONE);
        tv_type.setVisibility(View.GONE);
        tv_msg.setVisibility(View.GONE);
        iv_water.setVisibility(View.GONE);
        tv_member.setVisibility(View.GONE);

        // Directly viewable when getIs_burn() is 1 and either is_red_packet is not 2 or
        // isIs_my_red_packet is true. For example, is_burn 1 with is_red_packet 2 and not mine
        // fails both clauses and goes to the else branch, where the pay button handles it. An
        // is_burn of 2 never takes this branch.
        if ((album_photo.getIs_burn() == 1 && album_photo.getIs_red_packet() != 2) || (album_photo.isIs_my_red_packet() && album_photo.getIs_burn() == 1)) {
            // An is_img_video of 2 is handled as a video. The cover, watermark and start icon are
            // shown, and nothing plays until a tap.
            if (album_photo.getIs_img_video() == 2) {
                iv_water.setVisibility(View.VISIBLE);
                iv_cover.setVisibility(View.VISIBLE);
                CommonUtil.getCoverImage(iv_cover, activity.getApplicationContext(), album_photo.getImage_url());
                start.setVisibility(View.VISIBLE);
                // The start icon and the cover run the same steps: hide both, show the player,
                // give it the current URL with the cache flag true, then start.
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start.setVisibility(View.GONE);
                        iv_cover.setVisibility(View.GONE);
                        video_player.setVisibility(View.VISIBLE);
                        video_player.setUp(list.get(position).getImage_url(), true, "");
                        video_player.startPlayLogic();
                    }
                });
                iv_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start.setVisibility(View.GONE);
                        iv_cover.setVisibility(View.GONE);
                        video_player.setVisibility(View.VISIBLE);
                        video_player.setUp(list.get(position).getImage_url(), true, "");
                        video_player.startPlayLogic();
                    }
                });
            } else {
                // Any other is_img_video value is shown as a full-size photo with no overlays.
                photo_type.setVisibility(View.VISIBLE);
                CommonUtil.setOriginalImage(activity.getApplicationContext(), album_photo.getImage_url(), photo_type);
            }
        } else {
            // Every item here needs payment or a long press, or is already burned. The member
            // button only forwards to the listener. The burned states below show it to users whose
            // stored "sex" setting is 1 and who are not members.
            tv_member.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.openMember();
                    }
                }
            });
            // The cover starts visible in every state of this branch. For photos, the full image
            // is also loaded now into the hidden photo view, and the pay callback for is_burn 1
            // later shows it without loading again.
            iv_cover.setVisibility(View.VISIBLE);
            if (album_photo.getIs_img_video() == 2) {
                CommonUtil.getRedCoverImage(iv_cover, activity.getApplicationContext(), album_photo.getImage_url());
            } else {
                CommonUtil.setOriginalImage(activity.getApplicationContext(), album_photo.getImage_url(), photo_type);
                CommonUtil.getRedImage(iv_cover, activity.getApplicationContext(), album_photo.getImage_url());
            }
            // Label built from three parts joined with no separator. For example, is_burn 2,
            // is_red_packet 2 and is_img_video 1 give "阅后即焚红包照片", and is_burn 1, is_red_packet 2
            // and is_img_video 2 give "红包视频". Any is_img_video other than 1 gives the video word.
            String type = (album_photo.getIs_burn() == 2 ? "阅后即焚" : "") + (album_photo.getIs_red_packet() == 2 ? "红包" : "") + (album_photo.getIs_img_video() == 1 ? "照片" : "视频");
            // Two counts for this user and item, told apart only by the time in the key: redBurned
            // uses refresh_time and burned uses created_time. They are read once here to choose
            // the page's state; isBurned reads them again when the finger lifts.
            int redBurned = recordDbm.getCount(new PhotoBurnedRecord(Integer.parseInt(user_id), album_photo.getId(), album_photo.getRefresh_time()));
            int burned = recordDbm.getCount(new PhotoBurnedRecord(Integer.parseInt(user_id), album_photo.getId(), album_photo.getCreated_time()));

            // Built for both media kinds, but attached only by the branches that allow viewing by
            // long press, either at once or from a pay callback.
            View.OnTouchListener touchListener;
            View.OnLongClickListener longListener;
            if (album_photo.getIs_img_video() == 1) {
                final ImageView cover_capture = iv_cover;
                // A long press on a photo swaps the cover for the photo view. It reports the view
                // through burnedRecord before the image has loaded, then loads the image with a
                // Glide listener so the timer below starts only once the image is ready.
                longListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ll_type.setVisibility(View.GONE);
                        iv_cover.setVisibility(View.GONE);
                        photo_type.setVisibility(View.VISIBLE);
                        clickListener.burnedRecord();
                        CommonUtil.getRedImageListener(photo_type, activity.getApplicationContext(), album_photo.getImage_url(), new com.bumptech.glide.request.RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // The delay of 6000 ms for members and 2000 ms otherwise must stay
                                // in step with setView_count, which starts the counter at 6 or 2
                                // seconds. The countdown starts only once the image is ready, so
                                // loading time is not counted, and scrolling is locked so the page
                                // can't be swiped away mid-look. A finger lifted before the image
                                // was ready has already ended the look and put the cover back.
                                if (photo_type.getVisibility() != View.VISIBLE) return false;
                                // The countdown view is shared, so a long press on any photo page
                                // shows and restarts that one view.
                                view_count.setVisibility(View.VISIBLE);
                                view_count.startCountDown();
                                // Scrolling stays off until the finger lifts and isBurned returns
                                // true. The timed runnable below restores the cover but does not
                                // touch the pager or the countdown view.
                                pager.setCanScroll(false);
                                // Members may look longer before the photo burns
                                new Handler().postDelayed(new Runnable() {
                                    // When the delay ends, the photo is hidden and the page shows
                                    // the gray burned cover, even if the finger is still down.
                                    // Long clicks are turned off on both the cover and the label
                                    // box, so this page instance cannot be opened again.
                                    public void run() {
                                        iv_cover.setLongClickable(false);
                                        ll_type.setLongClickable(false);
                                        photo_type.setVisibility(View.GONE);
                                        iv_cover.setVisibility(View.VISIBLE);
                                        ll_type.setVisibility(View.VISIBLE);
                                        iv_type.setVisibility(View.VISIBLE);
                                        tv_type.setVisibility(View.VISIBLE);
                                        // The member prompt and button appear only when the stored
                                        // "sex" setting is 1 and CommonUtil.isMember is false for
                                        // the current user. In every other case both stay hidden.
                                        if (new SPUtils(activity.getApplicationContext()).getInt("sex") == 1) {
                                            if (!CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time())) {
                                                tv_msg.setText(activity.getApplicationContext().getResources().getString(R.string.member_msg));
                                                tv_msg.setVisibility(View.VISIBLE);
                                                tv_member.setVisibility(View.VISIBLE);
                                            } else {
                                                tv_member.setVisibility(View.GONE);
                                                tv_msg.setVisibility(View.GONE);
                                            }
                                        } else {
                                            tv_member.setVisibility(View.GONE);
                                            tv_msg.setVisibility(View.GONE);
                                        }
                                        iv_type.setImageResource(R.mipmap.info_gray_burned);
                                        tv_type.setText("已焚毁照片");
                                    }
                                }, CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time()) ? 6000 : 2000);
                                // Returning false lets Glide put the loaded image into the photo
                                // view as usual.
                                return false;
                            }
                        });
                        // Returning true consumes the long press, so lifting the finger does not
                        // also fire the close-on-tap listener.
                        return true;
                    }
                };
                // Only ACTION_UP is acted on. Returning false leaves the event to the view's own
                // handling, which is what detects the long press. Consuming ACTION_DOWN here would
                // keep the long-press listener from ever firing.
                touchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_UP:
                                // The decision reads the store when the finger lifts, not the
                                // counts taken when the page was built, so a record added while
                                // the finger was down is counted. When isBurned returns false,
                                // nothing on the page changes.
                                if (isBurned(album_photo)) {
                                    // This is where the shared countdown is stopped and hidden;
                                    // the timed runnable leaves it as it is.
                                    view_count.reset();
                                    view_count.pause();
                                    view_count.setVisibility(View.GONE);
                                    pager.setCanScroll(true);
                                    // Turning off long clicks on the cover and the label box keeps
                                    // this page instance from being opened a second time.
                                    cover_capture.setLongClickable(false);
                                    ll_type.setLongClickable(false);
                                    photo_type.setVisibility(View.GONE);
                                    cover_capture.setVisibility(View.VISIBLE);
                                    ll_type.setVisibility(View.VISIBLE);
                                    iv_type.setVisibility(View.VISIBLE);
                                    tv_type.setVisibility(View.VISIBLE);
                                    if (new SPUtils(activity.getApplicationContext()).getInt("sex") == 1) {
                                        if (!CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time())) {
                                            tv_msg.setText(activity.getApplicationContext().getResources().getString(R.string.member_msg));
                                            tv_msg.setVisibility(View.VISIBLE);
                                            tv_member.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_member.setVisibility(View.GONE);
                                            tv_msg.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tv_member.setVisibility(View.GONE);
                                        tv_msg.setVisibility(View.GONE);
                                    }
                                    iv_type.setImageResource(R.mipmap.info_gray_burned);
                                    tv_type.setText("已焚毁照片");
                                }
                                break;
                        }
                        return false;
                    }
                };
            } else {
                // A long press on a video hides the cover, shows the player with its watermark and
                // starts it from the current URL. There is no countdown. Viewing ends when the
                // finger lifts and isBurned returns true, or when the video plays to its end.
                longListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ll_type.setVisibility(View.GONE);
                        iv_cover.setVisibility(View.GONE);
                        preview.setVisibility(View.VISIBLE);
                        iv_water.setVisibility(View.VISIBLE);
                        preview.setUp(list.get(position).getImage_url(), true, "");
                        preview.startPlayLogic();
                        pager.setCanScroll(false);
                        clickListener.burnedRecord();
                        return true;
                    }
                };
                // Same release rule as for photos. Here GSYVideoManager.releaseAllVideos stops
                // playback through the library-wide manager, and the label reads "已焚毁视频".
                touchListener = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                break;
                            case MotionEvent.ACTION_UP:
                                if (isBurned(album_photo)) {
                                    iv_water.setVisibility(View.GONE);
                                    pager.setCanScroll(true);
                                    preview.setVisibility(View.GONE);
                                    ll_type.setLongClickable(false);
                                    iv_cover.setLongClickable(false);
                                    GSYVideoManager.releaseAllVideos();
                                    iv_cover.setVisibility(View.VISIBLE);
                                    ll_type.setVisibility(View.VISIBLE);
                                    iv_type.setVisibility(View.VISIBLE);
                                    tv_type.setVisibility(View.VISIBLE);
                                    if (new SPUtils(activity.getApplicationContext()).getInt("sex") == 1) {
                                        if (!CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time())) {
                                            tv_msg.setText(activity.getApplicationContext().getResources().getString(R.string.member_msg));
                                            tv_msg.setVisibility(View.VISIBLE);
                                            tv_member.setVisibility(View.VISIBLE);
                                        } else {
                                            tv_member.setVisibility(View.GONE);
                                            tv_msg.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tv_member.setVisibility(View.GONE);
                                        tv_msg.setVisibility(View.GONE);
                                    }
                                    iv_type.setImageResource(R.mipmap.info_gray_burned);
                                    tv_type.setText("已焚毁视频");
                                }
                                break;
                        }
                        return false;
                    }
                };
                // Only onAutoComplete does anything. It applies the same burned state as lifting
                // the finger, so a burn-after-reading video that plays to its end is burned without
                // any touch event; a paid red-packet video that is not one stays as it is.
                VideoAllCallBack gsyvideocallback = new VideoAllCallBack() {
                    @Override
                    public void onStartPrepared(String url, Object... objects) {

                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStartIcon(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStop(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStopFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onClickResume(String url, Object... objects) {

                    }

                    @Override
                    public void onClickResumeFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onClickSeekbar(String url, Object... objects) {

                    }

                    @Override
                    public void onClickSeekbarFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        // Releasing first stops the finished video before its view is hidden. The
                        // rest matches the release handler, except that it runs without asking
                        // isBurned.
                        GSYVideoManager.releaseAllVideos();
                        iv_water.setVisibility(View.GONE);
                        preview.setVisibility(View.GONE);
                        iv_cover.setLongClickable(false);
                        ll_type.setLongClickable(false);
                        iv_cover.setVisibility(View.VISIBLE);
                        ll_type.setVisibility(View.VISIBLE);
                        iv_type.setVisibility(View.VISIBLE);
                        tv_type.setVisibility(View.VISIBLE);
                        if (new SPUtils(activity.getApplicationContext()).getInt("sex") == 1) {
                            if (!CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time())) {
                                tv_msg.setText(activity.getApplicationContext().getResources().getString(R.string.member_msg));
                                tv_msg.setVisibility(View.VISIBLE);
                                tv_member.setVisibility(View.VISIBLE);
                            } else {
                                tv_member.setVisibility(View.GONE);
                                tv_msg.setVisibility(View.GONE);
                            }
                        } else {
                            tv_member.setVisibility(View.GONE);
                            tv_msg.setVisibility(View.GONE);
                        }
                        iv_type.setImageResource(R.mipmap.info_gray_burned);
                        tv_type.setText("已焚毁视频");
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {

                    }

                    @Override
                    public void onQuitSmallWidget(String url, Object... objects) {

                    }

                    @Override
                    public void onEnterSmallWidget(String url, Object... objects) {

                    }

                    @Override
                    public void onTouchScreenSeekVolume(String url, Object... objects) {

                    }

                    @Override
                    public void onTouchScreenSeekPosition(String url, Object... objects) {

                    }

                    @Override
                    public void onTouchScreenSeekLight(String url, Object... objects) {

                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {

                    }

                    @Override
                    public void onClickStartThumb(String url, Object... objects) {

                    }

                    @Override
                    public void onClickBlank(String url, Object... objects) {

                    }

                    @Override
                    public void onClickBlankFullscreen(String url, Object... objects) {

                    }
                };
                if (album_photo.getIs_burn() == 2) preview.setVideoAllCallBack(gsyvideocallback);
            }
            // Reached only with is_red_packet 2 and isIs_my_red_packet false, because the directly
            // viewable branch took every other is_burn 1 item. The price shown comes from
            // CommonUtil.getMoney on the amount. Until payment, the page shows only the cover and
            // this button.
            if (album_photo.getIs_burn() == 1 && album_photo.getIs_red_packet() == 2) {
                tv_red.setText("发红包（" + CommonUtil.getMoney(album_photo.getRed_packet_amount()) + "元）");
                tv_red.setVisibility(View.VISIBLE);
                final ImageView cover_copy = iv_cover;
                final MyVideoPlayerPreview preview1 = preview;
                final PhotoView photo_copy = photo_type;
                tv_red.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // After the listener reports payment, the cover and button go away and
                            // the item is shown at once, without a long press. A video is set up
                            // and started; a photo is the one already loaded into the hidden photo
                            // view. The item itself is then posted on the default EventBus.
                            clickListener.payClick(new payCallBack() {
                                @Override
                                public void callBack() {
                                    cover_copy.setVisibility(View.GONE);
                                    tv_red.setVisibility(View.GONE);
                                    if (album_photo.getIs_img_video() == 2) {
                                        preview1.setVisibility(View.VISIBLE);
                                        preview1.setUp(list.get(position).getImage_url(), true, "");
                                        preview1.startPlayLogic();
                                    } else {
                                        photo_copy.setVisibility(View.VISIBLE);
                                    }
                                    EventBus.getDefault().post(album_photo);
                                }
                            });
                        }
                    }
                });
            } else if ((album_photo.getIs_burn() == 2 && album_photo.getIs_red_packet() == 2 && album_photo.isIs_my_red_packet() && (burned == 0))
                    || (album_photo.getIs_burn() == 2 && album_photo.getIs_red_packet() != 2 && (redBurned == 0))) {
                // Long-press state. Reached when is_burn is 2 and either the item is the user's
                // own red packet with burned 0, or is_red_packet is not 2 and redBurned is 0. The
                // red icon, the item's label and "长按查看" are shown, and the prepared listeners go
                // on both the cover and the label box.
                ll_type.setVisibility(View.VISIBLE);
                iv_type.setVisibility(View.VISIBLE);
                tv_type.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(View.VISIBLE);
                tv_member.setVisibility(View.GONE);
                iv_type.setImageResource(R.mipmap.info_red_burned);
                tv_type.setText(type);
                tv_msg.setText("长按查看");
                iv_cover.setOnLongClickListener(longListener);
                ll_type.setOnLongClickListener(longListener);
                iv_cover.setOnTouchListener(touchListener);
                ll_type.setOnTouchListener(touchListener);
            } else if ((album_photo.getIs_burn() == 2 && album_photo.getIs_red_packet() == 2 && album_photo.isIs_my_red_packet() && burned > 0)) {
                // The user's own red packet with is_burn 2 and burned above 0. If redBurned is
                // also above 0, the item shows as burned. Otherwise the pay button comes back, and
                // paying sets up the long press again; for example, burned 1 with redBurned 0
                // shows the pay button.
                if (redBurned > 0) {
                    ll_type.setVisibility(View.VISIBLE);
                    iv_type.setVisibility(View.VISIBLE);
                    tv_type.setVisibility(View.VISIBLE);
                    iv_type.setImageResource(R.mipmap.info_gray_burned);
                    // is_red_packet is 2 in this branch, so the label always takes the burned
                    // red-packet form, for example "已焚毁红包照片".
                    tv_type.setText("已焚毁" + (album_photo.getIs_red_packet() == 2 ? "红包" : "") + (album_photo.getIs_img_video() == 2 ? "视频" : "照片"));
                    if (new SPUtils(activity.getApplicationContext()).getInt("sex") == 1) {
                        if (!CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time())) {
                            tv_msg.setText(activity.getApplicationContext().getResources().getString(R.string.member_msg));
                            tv_msg.setVisibility(View.VISIBLE);
                            tv_member.setVisibility(View.VISIBLE);
                        } else {
                            tv_member.setVisibility(View.GONE);
                            tv_msg.setVisibility(View.GONE);
                        }
                    } else {
                        tv_member.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.GONE);
                    }
                } else {
                    // The pay callback puts the page into the same state as the long-press branch
                    // above, with the watermark shown at once for videos.
                    tv_red.setText("发红包（" + CommonUtil.getMoney(album_photo.getRed_packet_amount()) + "元）");
                    tv_red.setVisibility(View.VISIBLE);
                    final ImageView cover_copy = iv_cover;
                    final View.OnLongClickListener finalLongListener = longListener;
                    final View.OnTouchListener finalTouchListener = touchListener;
                    tv_red.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                clickListener.payClick(new payCallBack() {
                                    @Override
                                    public void callBack() {
                                        tv_red.setVisibility(View.GONE);
                                        ll_type.setVisibility(View.VISIBLE);
                                        iv_type.setVisibility(View.VISIBLE);
                                        tv_type.setVisibility(View.VISIBLE);
                                        tv_msg.setVisibility(View.VISIBLE);
                                        tv_member.setVisibility(View.GONE);
                                        iv_water.setVisibility(album_photo.getIs_img_video() == 2 ? View.VISIBLE : View.GONE);
                                        iv_type.setImageResource(R.mipmap.info_red_burned);
                                        tv_type.setText(type);
                                        tv_msg.setText("长按查看");
                                        cover_copy.setOnLongClickListener(finalLongListener);
                                        ll_type.setOnLongClickListener(finalLongListener);
                                        cover_copy.setOnTouchListener(finalTouchListener);
                                        ll_type.setOnTouchListener(finalTouchListener);
                                    }
                                });
                            }
                        }
                    });
                }
            } else if ((album_photo.getIs_burn() == 2 && album_photo.getIs_red_packet() == 2 && !album_photo.isIs_my_red_packet())) {
                // Someone else's red packet with is_burn 2. The pay button is shown without
                // checking either count, and payment leads to the same long-press state.
                tv_red.setText("发红包（" + CommonUtil.getMoney(album_photo.getRed_packet_amount()) + "元）");
                tv_red.setVisibility(View.VISIBLE);
                final ImageView cover_capture = iv_cover;
                final View.OnLongClickListener finalLongListener1 = longListener;
                final View.OnTouchListener finalTouchListener1 = touchListener;
                tv_red.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.payClick(new payCallBack() {
                                @Override
                                public void callBack() {
                                    tv_red.setVisibility(View.GONE);
                                    ll_type.setVisibility(View.VISIBLE);
                                    iv_type.setVisibility(View.VISIBLE);
                                    tv_type.setVisibility(View.VISIBLE);
                                    tv_msg.setVisibility(View.VISIBLE);
                                    tv_member.setVisibility(View.GONE);
                                    iv_water.setVisibility(album_photo.getIs_img_video() == 2 ? View.VISIBLE : View.GONE);
                                    iv_type.setImageResource(R.mipmap.info_red_burned);
                                    tv_type.setText(type);
                                    tv_msg.setText("长按查看");
                                    cover_capture.setOnLongClickListener(finalLongListener1);
                                    ll_type.setOnLongClickListener(finalLongListener1);
                                    cover_capture.setOnTouchListener(finalTouchListener1);
                                    ll_type.setOnTouchListener(finalTouchListener1);
                                }
                            });
                        }
                    }
                });
            } else {
                // Remaining cases: is_burn 2 with is_red_packet not 2 and redBurned above 0, and
                // any is_burn value other than 1 or 2. These show the gray burned icon and a label
                // with only the media word, and no long press is attached.
                ll_type.setVisibility(View.VISIBLE);
                iv_type.setVisibility(View.VISIBLE);
                tv_type.setVisibility(View.VISIBLE);
                tv_msg.setVisibility(album_photo.getIs_img_video() == 2 ? View.GONE : View.VISIBLE);
                tv_member.setVisibility((album_photo.getIs_img_video() == 1 && new SPUtils(activity).getInt("sex") == 1) ? View.VISIBLE : View.GONE);
                iv_type.setImageResource(R.mipmap.info_gray_burned);
                tv_type.setText("已焚毁" + (album_photo.getIs_img_video() == 2 ? "视频" : "照片"));
                // The prompt and member button end up following the same "sex" setting and
                // membership rule as the other burned states.
                if (new SPUtils(activity.getApplicationContext()).getInt("sex") == 1) {
                    if (!CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time())) {
                        tv_msg.setText(activity.getApplicationContext().getResources().getString(R.string.member_msg));
                        tv_msg.setVisibility(View.VISIBLE);
                        tv_member.setVisibility(View.VISIBLE);
                    } else {
                        tv_member.setVisibility(View.GONE);
                        tv_msg.setVisibility(View.GONE);
                    }
                } else {
                    tv_member.setVisibility(View.GONE);
                    tv_msg.setVisibility(View.GONE);
                }
            }
        }

        // Every video item that reaches here gets its player configured, whatever its state.
        // setUpLazy records the URL without playing it, so nothing plays until one of the handlers
        // above calls setUp and startPlayLogic. The cover image becomes the player's thumbnail.
        if (album_photo.getIs_img_video() == 2) {
            preview.setUpLazy(list.get(position).getImage_url(), true, null, null, "");
            preview.setTag("AlbumInfoPreviewAdapter");
            preview.setThumbImageView(CommonUtil.getCoverImage(activity.getApplicationContext(), list.get(position).getImage_url()));
            // Title, back and fullscreen controls are hidden on every video page.
            preview.getTitleTextView().setVisibility(View.GONE);
            preview.getBackButton().setVisibility(View.GONE);
            preview.getFullscreenButton().setVisibility(View.GONE);
            preview.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preview.startWindowFullscreen(activity.getApplicationContext(), false, true);
                }
            });
            preview.setPlayPosition(position);
            preview.setAutoFullWithSize(false);
            preview.setReleaseWhenLossAudio(false);
            preview.setShowFullAnimation(true);
            preview.setIsTouchWiget(false);
        }

        // The progress bar is hidden only after every branch has run; the shielded path hides it
        // in its own early return.
        progress_view.setVisibility(View.GONE);
        container.addView(rootView);
        return rootView;
    }

    /**
     * Stores the listener for payment, the membership screen and burn reports. Replacing it
     * affects handlers already attached, because they read the field when they fire.
     */
    public void setClickListener(AlbumInfoPreviewAdapter.clickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The pager whose scrolling the long-press handlers lock and unlock; it must be set before any
     * long press.
     */
    public void setPager(PreviewViewPager pager) {
        this.pager = pager;
    }

    public void setView_count(CircleCountDownView view_count) {
        this.view_count = view_count;
        // Sets the countdown to start from 6 for members and 2 otherwise. The value is worked out
        // once, here, from curr_user as loaded at call time, while the runnable's delay is worked
        // out again at each image load.
        this.view_count.setStartCountValue(CommonUtil.isMember(curr_user.getUser_type(), curr_user.getMember_end_time()) ? 6 : 2);
    }

    /**
     * Callbacks into the hosting screen. payClick receives a payCallBack that moves the page into
     * its paid state, openMember comes from the member button, and burnedRecord is called at the
     * start of every long-press view.
     */
    public interface clickListener {
        void payClick(payCallBack callBack);

        void openMember();

        void burnedRecord();
    }

    /**
     * Run by the listener to move the page into its paid state; the adapter never calls it itself.
     */
    public interface payCallBack {
        void callBack();
    }

    // True once the burn-after-reading item can no longer be viewed
    public boolean isBurned(Album_photo album_photo) {
        // The condition is true while the item may still be viewed, and the method returns its
        // negation. For the user's own red packets (is_burn 2, is_red_packet 2), burned 0, or
        // burned 1 with redBurned 0, stay viewable; burned 1 with redBurned 1, or burned 2, count
        // as burned. Someone else's red packet counts as burned on the first release. Items with
        // is_red_packet not 2 burn once redBurned reaches 1.
        int redBurned = recordDbm.getCount(new PhotoBurnedRecord(Integer.parseInt(user_id), album_photo.getId(), album_photo.getRefresh_time()));
        int burned = recordDbm.getCount(new PhotoBurnedRecord(Integer.parseInt(user_id), album_photo.getId(), album_photo.getCreated_time()));
        boolean condition = (album_photo.getIs_burn() == 2 && album_photo.getIs_red_packet() == 2 && album_photo.isIs_my_red_packet() && (burned == 0 || (burned == 1 && redBurned == 0)))
                || (album_photo.getIs_burn() == 2 && album_photo.getIs_red_packet() != 2 && (redBurned == 0));
        Log.e("isBurned:", "isBurned:" + !condition);
        return !condition;
    }
}
