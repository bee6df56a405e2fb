/*
 * Pages through album photos and videos full-screen in a ViewPager, inflating one page per item.
 * Photos load straight into a zoomable PhotoView. Videos show a cover image and a start button,
 * and the player is switched in and started only when that button is pressed. Tapping the photo or
 * the player finishes the hosting activity. Because getItemPosition returns POSITION_NONE, every
 * notifyDataSetChanged rebuilds all pages through instantiateItem.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.view.video.MyVideoPlayerPreview;

import moe.codeest.enviews.ENPlayView;

public class AlbumPreviewAdapter extends PagerAdapter {

    private List<Album_photo> list;
    private Activity activity;

    public AlbumPreviewAdapter(List<Album_photo> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {

        // A null list and an empty list both give zero pages.
        if (list == null || list.size() == 0)
            return 0;

        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast matches instantiateItem, which always returns the inflated View.
        container.removeView((View) object);
    }

    //返回POSITION_NONE，刷新数据时重新创建所有页面
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    //返回图片项
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false; the page is added to the container explicitly on both
        // return paths.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.album_preview_item, container, false);
        final PhotoView photo_type = view.findViewById(R.id.photo_type);
        final MyVideoPlayerPreview video_player = view.findViewById(R.id.video_player);
        final ENPlayView start= view.findViewById(R.id.start);
        final ProgressBar bar= view.findViewById(R.id.progress_view);
        final Album_photo album_photo = list.get(position);
        // Every page starts with the photo view showing and the player hidden; the start button
        // only appears for videos (is_img_video == 2) that are not shielded.
        photo_type.setVisibility(View.VISIBLE);
        start.setVisibility(album_photo.getIs_img_video()==2?View.VISIBLE:View.GONE);
        video_player.setVisibility(View.GONE);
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
        // Shielded items return before any player setup, so their start button gets no listener.
        if(album_photo.getIs_shield() == 2) {//不可用图
            photo_type.setImageResource(R.mipmap.image_hide_icon);
            start.setVisibility(View.GONE);
            bar.setVisibility(View.GONE);
            container.addView(view);
            return view;
        }
        if(album_photo.getIs_img_video()== 2){
            // setUpLazy registers the video url without preparing playback. The tag and play
            // position set below mark this player with the adapter name and the page index.
            video_player.setUpLazy(list.get(position).getImage_url(), true, null, null, "");
            video_player.setTag("AlbumPreviewAdapter");
            video_player.setThumbImageView(CommonUtil.getCoverImage(activity.getApplicationContext(), list.get(position).getImage_url()));
            video_player.getTitleTextView().setVisibility(View.GONE);
            video_player.getBackButton().setVisibility(View.GONE);
            video_player.getFullscreenButton().setVisibility(View.GONE);
            video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    video_player.startWindowFullscreen(activity.getApplicationContext(), false, true);
                }
            });
            video_player.setPlayTag("AlbumPreviewAdapter");
            video_player.setPlayPosition(position);
            video_player.setAutoFullWithSize(false);
            video_player.setReleaseWhenLossAudio(false);
            video_player.setShowFullAnimation(true);
            video_player.setIsTouchWiget(false);
            // Until play is pressed, the video's cover is drawn into photo_type so the page is not
            // blank.
            CommonUtil.getCoverImage(photo_type,activity.getApplicationContext(),list.get(position).getImage_url());
        }else{
            CommonUtil.setOriginalImage(activity.getApplicationContext(),album_photo.getImage_url(),photo_type);
        }
        // The progress bar is hidden on every non-shielded page.
        bar.setVisibility(View.GONE);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing start swaps the cover for the player, calls setUp again with the same
                // url, and then begins playback.
                start.setVisibility(View.GONE);
                photo_type.setVisibility(View.GONE);
                video_player.setVisibility(View.VISIBLE);
                video_player.setUp(list.get(position).getImage_url(),true,"");
                video_player.startPlayLogic();
            }
        });
        container.addView(view);
        return view;
    }
}
