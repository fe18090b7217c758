/*
 * Binds ranked VideoInfo items to rows of the item_rank_main layout. The three overrides are hooks
 * of BaseListAdapter2: inflateItemView builds a row, createViewHolder finds its views once, and
 * bindViewHolder fills them for a position. Each bind resets the thumbnail before an asynchronous
 * ImageLoader request and sets the text fields. It also colors the tag by commentaryType, formats
 * the duration, and shows medal views only for positions 0 to 2.
 */
package tv.milerio.mobile.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.BaseListAdapter2;

class VideoRankAdapter extends BaseListAdapter2<VideoInfo> {
    /**
     * Kept to read tag colors from resources during binding.
     */
    private Context context;
    /**
     * Looked up from BizModelManager once in the constructor and used for every row's thumbnail.
     */
    private ImageLoader imageBizModel;

    public VideoRankAdapter(Context context) {
        super(context);
        this.context = context;
        imageBizModel = BizModelManager.getInstance().getBizModel(ImageLoader.class);
    }

    @Override
    protected View inflateItemView(int index) {
        // Every position uses the same layout; index is not consulted.
        return inflate(R.layout.item_rank_main);
    }

    @Override
    protected ViewHolder createViewHolder(int index, View view) {
        // Views are found once per inflated row, so bindViewHolder can reuse them without repeated
        // findViewById calls.
        VideoRankViewHolder videoRankViewHolder = new VideoRankViewHolder();
        videoRankViewHolder.rankIcon = (ImageView) view.findViewById(R.id.rank);
        videoRankViewHolder.rankIndex = (TextView) view.findViewById(R.id.rank_index);
        videoRankViewHolder.tagLayout = (LinearLayout) view.findViewById(R.id.tag);
        videoRankViewHolder.commentaryIcon = (ImageView) view.findViewById(R.id.commentary_icon);
        videoRankViewHolder.videoStamp = (TextView) view.findViewById(R.id.video_stamp);
        videoRankViewHolder.photo = (ImageView) view.findViewById(R.id.photo);
        videoRankViewHolder.description = (TextView) view.findViewById(R.id.description);
        videoRankViewHolder.producerName = (TextView) view.findViewById(R.id.producer_name);
        videoRankViewHolder.playCount = (TextView) view.findViewById(R.id.tv_play_count);
        return videoRankViewHolder;
    }

    @Override
    protected void bindViewHolder(int index, View view, ViewHolder viewHolder) {
        VideoInfo videoInfo = getItem(index);
        VideoRankViewHolder videoRankViewHolder = (VideoRankViewHolder) viewHolder;
        //show the default background first, then load the thumbnail asynchronously
        String localThumb = Utils.getVideoPicLocalPath(videoInfo, Utils.VideoThumbSize.SIZE_MIDDLE);
        // The default drawable replaces any thumbnail a recycled row still shows before the new
        // image arrives.
        videoRankViewHolder.photo.setImageResource(R.drawable.background_default);
        // The loader gets the middleThumb address, the local path built for SIZE_MIDDLE, and the
        // photo view's current width and height.
        imageBizModel.setImageAsync(videoRankViewHolder.photo, videoInfo.middleThumb, localThumb, videoRankViewHolder.photo.getWidth(), videoRankViewHolder.photo.getHeight(), Utils.BITMAP_TYPE.NORMAL, null);
        videoRankViewHolder.description.setText(videoInfo.videoDescription);
        videoRankViewHolder.producerName.setText(videoInfo.producerName);
        // Concatenating "" makes the count a String, so it shows as text and does not reach the
        // int overload of setText, which takes a resource id.
        videoRankViewHolder.playCount.setText(videoInfo.playCount + "");

        //set icon and tag color according to commentary type
        if (videoInfo.commentaryType == 0) {
            // A commentaryType other than 0, 9 or 8 matches no branch, so the icon and tag keep
            // whatever an earlier bind of this recycled row set.
            videoRankViewHolder.commentaryIcon.setVisibility(View.GONE);
            videoRankViewHolder.tagLayout.setBackgroundColor(context.getResources().getColor(R.color.video_tag_normal));
        } else if (videoInfo.commentaryType == 9) {
            // Type 9 uses the commentary_video_small icon with the video_tag_video color; type 8
            // below uses the audio pair.
            videoRankViewHolder.commentaryIcon.setVisibility(View.VISIBLE);
            videoRankViewHolder.commentaryIcon.setBackgroundResource(R.drawable.commentary_video_small);
            videoRankViewHolder.tagLayout.setBackgroundColor(context.getResources().getColor(R.color.video_tag_video));
        } else if (videoInfo.commentaryType == 8) {
            videoRankViewHolder.commentaryIcon.setVisibility(View.VISIBLE);
            videoRankViewHolder.commentaryIcon.setBackgroundResource(R.drawable.commentary_audio_small);
            videoRankViewHolder.tagLayout.setBackgroundColor(context.getResources().getColor(R.color.video_tag_audio));
        }
        // duration is multiplied by 1000 and truncated to int before formatting, so 83.5 becomes
        // 83500 for Utils.stringForTime.
        videoRankViewHolder.videoStamp.setText(Utils.stringForTime((int) (videoInfo.duration * 1000.0F)));
        // Positions 0, 1 and 2 get the top1 to top3 drawables and the labels "1" to "3". Every
        // later position hides both views, which a recycled row that once held a medal needs.
        if (index == 0) {
            videoRankViewHolder.rankIcon.setVisibility(View.VISIBLE);
            videoRankViewHolder.rankIcon.setImageResource(R.drawable.top1);
            videoRankViewHolder.rankIndex.setVisibility(View.VISIBLE);
            videoRankViewHolder.rankIndex.setText("1");
        } else if (index == 1) {
            videoRankViewHolder.rankIcon.setVisibility(View.VISIBLE);
            videoRankViewHolder.rankIcon.setImageResource(R.drawable.top2);
            videoRankViewHolder.rankIndex.setVisibility(View.VISIBLE);
            videoRankViewHolder.rankIndex.setText("2");
        } else if (index == 2) {
            videoRankViewHolder.rankIcon.setVisibility(View.VISIBLE);
            videoRankViewHolder.rankIcon.setImageResource(R.drawable.top3);
            videoRankViewHolder.rankIndex.setVisibility(View.VISIBLE);
            videoRankViewHolder.rankIndex.setText("3");
        } else {
            videoRankViewHolder.rankIcon.setVisibility(View.GONE);
            videoRankViewHolder.rankIndex.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, filled in createViewHolder and read in bindViewHolder after a cast
     * from ViewHolder.
     */
    class VideoRankViewHolder extends ViewHolder {
        public ImageView rankIcon;
        public TextView rankIndex;
        public LinearLayout tagLayout;
        public ImageView commentaryIcon;
        public TextView videoStamp;
        public ImageView photo;
        public TextView description;
        public TextView producerName;
        public TextView playCount;
    }


}
