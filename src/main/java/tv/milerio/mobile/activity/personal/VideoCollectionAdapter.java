/*
 * Turns a list of VideoInfo items into list rows showing a thumbnail, description, producer,
 * publish time, duration and commentary tag, and keeps a checked state for each position while in
 * delete mode. setItemList resets every position to unchecked. bindViewHolder reads deleteMode and
 * checkedMap to show and tick each row's checkbox, and getCheckedNum counts the ticked positions.
 * The checked map is keyed by list position, so it only matches the items while they stay at the
 * positions it was filled for.
 */
package tv.milerio.mobile.activity.personal;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.BaseListAdapter2;

class VideoCollectionAdapter extends BaseListAdapter2<VideoInfo> {
    Button actionButton;
    /**
     * When true, rows show their checkbox as they are bound; setShowDelete changes it, and rows
     * already on screen change only when they are bound again.
     */
    boolean deleteMode = false;
    /**
     * Maps list position to checked state; a position that was never put reads back as false.
     */
    SparseBooleanArray checkedMap = new SparseBooleanArray();

    private ImageLoader imageLoader;

    public VideoCollectionAdapter(Context context, Button actionButton) {
        super(context);
        this.actionButton = actionButton;
        imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);
    }

    @Override
    public void setItemList(List<VideoInfo> itemList) {
        super.setItemList(itemList);
        // Cleared before refilling so entries beyond a shorter new list don't survive; with a null
        // or empty list the map stays empty.
        checkedMap.clear();
        if(itemList!=null&&itemList.size()>0) {
            configCheckMap(false);
        }
    }

    /**
     * Puts the same value at every index from 0 to size-1, as for select-all or clear-all;
     * itemList must be non-null when this is called.
     */
    public void configCheckMap(boolean check){
        for (int i = 0; i < itemList.size(); i++) {
            checkedMap.put(i, check);
        }
    }

    public SparseBooleanArray getCheckMap(){
        return checkedMap;
    }

    @Override
    protected View inflateItemView(int groupPosition) {
        return inflate(R.layout.item_collection_video);
    }

    @Override
    protected ViewHolder createViewHolder(int groupPosition, View view) {
        VideoViewHolder videoViewHolder = new VideoViewHolder();
        videoViewHolder.checkBox=(CheckBox) view.findViewById(R.id.check);
        videoViewHolder.photo=(ImageView) view.findViewById(R.id.photo);
        videoViewHolder.description=(TextView)view.findViewById(R.id.description);
        videoViewHolder.producerName=(TextView)view.findViewById(R.id.producer_name);
        videoViewHolder.producerDate=(TextView)view.findViewById(R.id.producer_date);
        videoViewHolder.commentaryIcon=(ImageView)view.findViewById(R.id.commentary_icon);
        videoViewHolder.videoStamp=(TextView)view.findViewById(R.id.video_stamp);
        videoViewHolder.tag=(LinearLayout)view.findViewById(R.id.tag);
        return videoViewHolder;
    }

    @Override
    protected void bindViewHolder(int groupPosition, View view, ViewHolder viewHolder) {
        VideoViewHolder videoViewHolder = (VideoViewHolder)viewHolder;

        VideoInfo video = getItem(groupPosition);
        // The thumbnail loads asynchronously from middleThumb, with a local cache path derived
        // from the video and the photo view's current width and height as the target size.
        String cacheFile=Utils.getVideoPicLocalPath(video, Utils.VideoThumbSize.SIZE_MIDDLE);
        imageLoader.setImageAsync(videoViewHolder.photo, video.middleThumb, cacheFile,videoViewHolder.photo.getWidth(), videoViewHolder.photo.getHeight(),
                Utils.BITMAP_TYPE.NORMAL,null);

        videoViewHolder.description.setText(video.videoDescription);
        videoViewHolder.producerName.setText(video.producerName);

        // The put_time string is followed directly by the formatted timestamp, with no separator
        // added.
        String publishTime= context.getString(R.string.put_time) + Utils.paserTimeToDate(video.timestamp);

        videoViewHolder.producerDate.setText(publishTime);

        // commentary type: 0 none, 9 video, 8 audio
        if (video.commentaryType == 0) {
            // Each branch sets both the icon and the tag colour because the row view may be
            // recycled; a commentaryType other than 0, 9 or 8 sets neither, so the row keeps
            // whatever it showed last.
            videoViewHolder.commentaryIcon.setVisibility(view.GONE);
            videoViewHolder.tag.setBackgroundColor(context.getResources().getColor(R.color.video_tag_normal));
        } else if (video.commentaryType == 9) {
            videoViewHolder.commentaryIcon.setVisibility(view.VISIBLE);
            videoViewHolder.commentaryIcon.setBackgroundResource(R.drawable.commentary_video_small);
            videoViewHolder.tag.setBackgroundColor(context.getResources().getColor(R.color.video_tag_video));
        } else if (video.commentaryType == 8) {
            videoViewHolder.commentaryIcon.setVisibility(view.VISIBLE);
            videoViewHolder.commentaryIcon.setBackgroundResource(R.drawable.commentary_audio_small);
            videoViewHolder.tag.setBackgroundColor(context.getResources().getColor(R.color.video_tag_audio));
        }

        // Duration is multiplied by 1000 and cast to int, e.g. 75.5 becomes 75500.
        String videoStamp = Utils.stringForTime((int) (video.duration * 1000));
        videoViewHolder.videoStamp.setText(videoStamp);

        // The listener is replaced before setChecked, so the change that setChecked fires is
        // reported against this row's position and not the position a recycled view was bound to
        // before.
        videoViewHolder.checkBox.setOnCheckedChangeListener(new ItemCheckedChangeListener(this,groupPosition ));
        if (deleteMode) {
            videoViewHolder.checkBox.setVisibility(view.VISIBLE);
            videoViewHolder.checkBox.setChecked(checkedMap.get(groupPosition));
        } else {
            // The checkbox is only hidden, not unchecked; the checked state stays in checkedMap.
            videoViewHolder.checkBox.setVisibility(view.GONE);
        }

    }

    /**
     * Counts over the getCount() positions; with 3 items where positions 0 and 2 are ticked, it
     * returns 2.
     */
    public int getCheckedNum(){
        int delNum=0;
        for(int i=0;i<getCount();i++){
            if(checkedMap.get(i)){
                delNum++;
            }
        }
        return delNum;
    }




    public void delete(int p) {
        itemList.remove(p);
    }


    public void setShowDelete(boolean showDelete) {
        this.deleteMode = showDelete;
    }

    public void remove(int id) {
        itemList.remove(id);
    }



    class TitleHolder {
        TextView label;
    }


    /**
     * Holds the views found in createViewHolder so that bindViewHolder can reach them without
     * calling findViewById again.
     */
    public static class VideoViewHolder extends ViewHolder{
        CheckBox checkBox;
        ImageView photo;
        TextView description;
        TextView producerName;
        TextView producerDate;
        ImageView commentaryIcon;
        TextView videoStamp;
        LinearLayout tag;
    }


}
