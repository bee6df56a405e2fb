/*
 * Shows a grid of Image items, each cell loading its URL or a placeholder icon when the item is
 * shielded. Taps go to an OnClickListener given to the constructor. Without one, the adapter turns
 * the whole list into Album_photo entries and opens AlbumPreviwActivity at the tapped position.
 * setList_image replaces the list without notifying the RecyclerView, so callers must refresh it.
 */
package mdpd.com.mdpdapplication.web.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.model.resp.Image;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.web.activity.AlbumPreviwActivity;

public class GridImageShowAdapter extends RecyclerView.Adapter<GridImageShowAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setList_image is called. The getter hands out
     * this same list, so edits made through it change the grid once the view is notified.
     */
    private List<Image> list_image=new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    private OnClickListener onClickListener;

    public GridImageShowAdapter(Context context, OnClickListener onClickListener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.onClickListener=onClickListener;
    }

    @Override
    public int getItemCount() {
        return list_image.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
            // A shield value of 2 shows a fixed hide icon and skips loading the URL; any other
            // value loads the URL with the default icon as placeholder.
            if (list_image.get(position).getIs_shield()==2){
                holder.mImg.setImageResource(R.mipmap.image_hide_icon);
            }else {
                CommonUtil.setImage(context, list_image.get(position).getImage_url(), R.mipmap.image_default_icon, holder.mImg);
            }
            // The handler keeps the position from bind time, so it reports the item that sat there
            // when the cell was last bound.
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener!=null){
                        onClickListener.onClick(list_image.get(position));
                    }else {
                        // Without a listener, open the preview with all images
                        List<Album_photo> list=new ArrayList<>();
                        for (Image image : list_image) {
                            Album_photo album_photo = new Album_photo();
                            album_photo.setImage_url(image.getImage_url());
                            // Each preview entry keeps the item's shield value, and every entry
                            // gets image/video flag 1.
                            album_photo.setIs_shield(image.getIs_shield());
                            album_photo.setIs_img_video(1);
                            list.add(album_photo);
                        }

                        // The preview list is built from all items in order, so the tapped
                        // position is also the index of the same image in the preview.
                        AlbumPreviwActivity.startActivity(context,list,position,false);
                    }
                }
            });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.image_show_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Leaves onClickListener null, so taps in a grid built this way always open the preview.
     */
    public GridImageShowAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mImg;
        public ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.iv_upload);
        }
    }

    public List<Image> getList_image() {
        return list_image;
    }

    /**
     * Stores the reference without copying it or notifying the view.
     */
    public void setList_image(List<Image> list_image) {
        this.list_image = list_image;
    }

    public interface OnClickListener {
        void onClick(Image   image);
    }
}
