/*
 * Binds the user's videos to rows showing a thumbnail, description, game, play count, commentary
 * marker and duration, and supports a delete mode with per-row checkboxes. Check state lives in
 * checkMap, keyed by position. setItemList resets it, bindViewHolder shows it, and
 * VideoCheckChangeListener writes to it and reads getCheckedNum to relabel the shared delete
 * button. setShowDelete only flips the flag, so rows change on their next bind.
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

class VideoListAdapter extends BaseListAdapter2<VideoInfo> {

    /**
     * Image loader fetched from the BizModelManager in the constructor and used for asynchronous
     * thumbnail loading.
     */
    private ImageLoader bizModel;
    boolean showDelete = false;
    /**
     * Maps position to checked flag; a missing key reads as false.
     */
    SparseBooleanArray checkMap = new SparseBooleanArray();
    Button deleteButton;

    public VideoListAdapter(Context context, Button deleteButton) {
        super(context);
        this.deleteButton = deleteButton;
        bizModel = BizModelManager.getInstance().getBizModel(ImageLoader.class);
    }

    @Override
    public void setItemList(List<VideoInfo> itemList) {
        super.setItemList(itemList);
        // A null or empty list leaves the previous check map as it was.
        if (itemList != null && itemList.size() > 0) {
            configCheckMap(false);
        }
    }

    /**
     * Writes value for every current position: 3 items with true gives keys 0, 1 and 2, all true.
     */
    public void configCheckMap(boolean value) {
        // Drops all keys, then writes one key per current item.
        checkMap.clear();
        for (int i = 0; i < itemList.size(); i++) {
            checkMap.put(i, value);
        }
    }

    public SparseBooleanArray getCheckMap() {
        return checkMap;
    }

    @Override
    protected View inflateItemView(int index) {
        return inflate(R.layout.item_my_video);
    }

    class ItemLabelHolder {
        TextView label;
    }

    static class VideoItemHolder extends ViewHolder {
        CheckBox checkBox;
        ImageView photo;
        TextView description;
        TextView gameName;
        TextView playCount;
        ImageView commentaryIcon;
        TextView videoStamp;
        LinearLayout tag;
    }

    @Override
    protected ViewHolder createViewHolder(int index, View view) {
        VideoItemHolder holder = new VideoItemHolder();
        holder.checkBox = (CheckBox) view.findViewById(R.id.check);
        holder.photo = (ImageView) view.findViewById(R.id.photo);
        holder.description = (TextView) view.findViewById(R.id.description);
        holder.gameName = (TextView) view.findViewById(R.id.game_name);
        holder.playCount = (TextView) view.findViewById(R.id.play_count);
        holder.commentaryIcon = (ImageView) view.findViewById(R.id.commentary_icon);
        holder.videoStamp = (TextView) view.findViewById(R.id.video_stamp);
        holder.tag = (LinearLayout) view.findViewById(R.id.tag);
        return holder;
    }

    @Override
    protected void bindViewHolder(int index, View convertView, ViewHolder vh) {
        VideoItemHolder holder = (VideoItemHolder) vh;
        final VideoInfo item = getItem(index);
        // Both the local path and the remote middle thumb go to the loader, along with the view's
        // current size, which can still be 0 before layout.
        String path = Utils.getVideoPicLocalPath(item, Utils.VideoThumbSize.SIZE_MIDDLE);
        bizModel.setImageAsync(holder.photo, item.middleThumb, path, holder.photo.getWidth(),
                holder.photo.getHeight(), Utils.BITMAP_TYPE.NORMAL, null);
        holder.description.setText(item.videoDescription);
        holder.gameName.setText(item.gameName);
        // Concatenation passes text, because setText with a bare int would be read as a string
        // resource id.
        holder.playCount.setText("" + item.playCount);
        // commentaryType: 0 none, 9 video commentary, 8 audio commentary
        if (item.commentaryType == 0) {
            holder.commentaryIcon.setVisibility(View.GONE);
            holder.tag.setBackgroundColor(context.getResources().getColor(R.color.video_tag_normal));
        } else if (item.commentaryType == 9) {
            holder.commentaryIcon.setVisibility(View.VISIBLE);
            holder.commentaryIcon.setBackgroundResource(R.drawable.commentary_video_small);
            holder.tag.setBackgroundColor(context.getResources().getColor(R.color.video_tag_video));
        } else if (item.commentaryType == 8) {
            holder.commentaryIcon.setVisibility(View.VISIBLE);
            holder.commentaryIcon.setBackgroundResource(R.drawable.commentary_audio_small);
            holder.tag.setBackgroundColor(context.getResources().getColor(R.color.video_tag_audio));
        }
        // A commentaryType other than 0, 9 or 8 matches no branch above, so the icon and tag keep
        // what the recycled row last showed. The duration is multiplied by 1000 and truncated, so
        // 12.3456 becomes 12345.
        holder.videoStamp.setText(Utils.stringForTime((int) (item.duration * 1000.0F)));
        // The listener is replaced before the setChecked call below, so the change it fires is
        // recorded under this index; if it were set after, a recycled row's old listener would
        // write this row's state into its previous position.
        holder.checkBox.setOnCheckedChangeListener(new VideoCheckChangeListener(this, index));
        if (showDelete) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // In delete mode setChecked can fire the new listener, which stores the same value
            // again and relabels the delete button.
            holder.checkBox.setChecked(checkMap.get(index));
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Counts true entries over keys 0 to size minus 1, the same keys configCheckMap writes; keys 0
     * true, 1 false and 2 true give 2.
     */
    public int getCheckedNum() {
        int num = 0;
        for (int i = 0; i < checkMap.size(); i++) {
            if (checkMap.get(i)) {
                num++;
            }
        }
        return num;
    }

    /**
     * Removes the item only from itemList; checkMap and the shown rows are not touched here.
     */
    public void delete(int index) {
        itemList.remove(index);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void remove(int position) {
        itemList.remove(position);
    }
}
