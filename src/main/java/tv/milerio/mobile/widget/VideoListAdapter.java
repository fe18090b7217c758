/*
 * Binds VideoInfo items to search result rows showing a thumbnail, description, game name, play
 * count, a commentary icon, a colored tag and a duration stamp. It implements BaseListAdapter2's
 * hooks for inflating item_search_video, storing the row's child views in a VideoViewHolder and
 * binding a position, and fillVideoInfo handles the text and styling. setData replaces the list
 * and notifies observers, and getData returns the base class list.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;

public class VideoListAdapter extends BaseListAdapter2<VideoInfo> {
    private ImageLoader imageLoader;

    public VideoListAdapter(Context context) {
        super(context);
        imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);
    }

    @Override
    protected View inflateItemView(int position) {
        return inflate(R.layout.item_search_video);
    }

    @Override
    protected BaseListAdapter2.ViewHolder createViewHolder(int position, View view) {
        VideoViewHolder holder = new VideoViewHolder();
        holder.thumbnail = (ImageView) view.findViewById(R.id.searchimage);
        holder.description = (TextView) view.findViewById(R.id.searchdescription);
        holder.gameName = (TextView) view.findViewById(R.id.searchgamename);
        holder.playCount = (TextView) view.findViewById(R.id.searchplaycount);
        holder.commentaryIcon = (ImageView) view.findViewById(R.id.commentary_icon);
        holder.stamp = (TextView) view.findViewById(R.id.video_stamp);
        holder.tagLayout = (LinearLayout) view.findViewById(R.id.tag);
        return holder;
    }

    @Override
    protected void bindViewHolder(int position, View view, BaseListAdapter2.ViewHolder tempHolder) {
        VideoViewHolder holder = (VideoViewHolder) tempHolder;
        VideoInfo info = getItem(position);

        String path = Utils.getVideoPicLocalPath(info, Utils.VideoThumbSize.SIZE_MIDDLE);
        // Loads the middle-size image from middleThumb with a local path from Utils, at the view's
        // current size, as a normal bitmap rather than a round one.
        imageLoader.setImageAsync(holder.thumbnail, info.middleThumb, path,
                holder.thumbnail.getWidth(), holder.thumbnail.getHeight(),
                Utils.BITMAP_TYPE.NORMAL, null);
        fillVideoInfo(info, view, holder.description, holder.gameName,
                holder.playCount, holder.commentaryIcon, holder.stamp, holder.tagLayout);
    }

    /**
     * Replaces the base class list and notifies observers so the list redraws.
     */
    public void setData(List<VideoInfo> data) {
        super.setItemList(data);
        this.notifyDataSetChanged();
    }

    public List<VideoInfo> getData() {
        return super.getItemList();
    }

    private void fillVideoInfo(VideoInfo videoInfo, View layout, TextView decriptionTV, TextView gameTV,
                               TextView playCountTV, ImageView adImageView, TextView stamp,
                               LinearLayout tagLayout) {
        // A null item hides the whole row; the next bind with a non-null item shows it again.
        if (videoInfo == null) {
            layout.setVisibility(View.GONE);
            return;
        }

        layout.setVisibility(View.VISIBLE);
        decriptionTV.setText(videoInfo.videoDescription);
        gameTV.setText("" + videoInfo.gameName);
        // Prefixing "" always passes a String, so setText never takes the int overload that looks
        // up a resource id.
        playCountTV.setText("" + videoInfo.playCount);
        // A type of 0 hides the icon and uses the normal tag color, 9 shows the video icon and
        // color, and 8 shows the audio icon and color; any other value leaves the icon and tag as
        // they were.
        if (videoInfo.commentaryType == 0) {
            adImageView.setVisibility(View.GONE);
            tagLayout.setBackgroundColor(context.getResources().getColor(R.color.video_tag_normal));
        } else if (videoInfo.commentaryType == 9) {
            adImageView.setVisibility(View.VISIBLE);
            adImageView.setBackgroundResource(R.drawable.commentary_video_small);
            tagLayout.setBackgroundColor(context.getResources().getColor(R.color.video_tag_video));
        } else if (videoInfo.commentaryType == 8) {
            adImageView.setVisibility(View.VISIBLE);
            adImageView.setBackgroundResource(R.drawable.commentary_audio_small);
            tagLayout.setBackgroundColor(context.getResources().getColor(R.color.video_tag_audio));
        }
        // Duration is multiplied by 1000 and truncated to int before formatting; for example, 2.5
        // becomes 2500.
        stamp.setText(Utils.stringForTime((int) (videoInfo.duration * 1000f)));
    }

    /**
     * Holds the child views that createViewHolder finds once per row.
     */
    static class VideoViewHolder extends BaseListAdapter2.ViewHolder {
        ImageView thumbnail;
        TextView description;
        TextView gameName;
        TextView playCount;
        ImageView commentaryIcon;
        TextView stamp;
        LinearLayout tagLayout;
    }
}
