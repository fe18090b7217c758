/*
 * Shows videos as large-thumbnail rows with description, like, comment and play counts, publish
 * time, duration and a commentary type marker. bindViewHolder starts the thumbnail load and
 * bindVideoInfo fills the text and click handlers; a tap on the like count goes to
 * LikeClickListener, one on the comment count to CommentClickListener. The like state shown comes
 * from the local interaction store, and pointSource is passed on when a like is recorded.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.db.VideoUserActionService;
import tv.milerio.mobile.utils.Utils;

public class VideoListAdapter2 extends BaseListAdapter2<VideoInfo> {

	private ImageLoader imageLoader;
	/**
	 * Package-visible so LikeClickListener can record likes through these and read context6.
	 */
	GameVideoBizModel followBizModel;
	Context context6;
	VideoUserActionService interactionDb;
	/**
	 * Passed unchanged to pointVideo when a like is recorded.
	 */
	int pointSource;
    public VideoListAdapter2(Context context,int pointSource)  {
    	super(context);
    	context6 = context;

    	this.pointSource = pointSource;
		imageLoader = BizModelManager.getInstance().getBizModel(
				ImageLoader.class);
    	followBizModel =  BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
		this.interactionDb = Utils.getManager(context);
    }

    static class VideoViewHolder extends ViewHolder
    {
		 ImageView image;//视频长缩略图
		 TextView description;//描述
		 TextView timestamp;//发布时间
		 TextView favoriteCount;//赞次数
		 TextView commentCount;//评论次数
		 TextView playCount;//播放次数
		 ImageView commentaryIcon;  //解说图标
		 TextView videoStamp;     //视频时长
		 LinearLayout tagLayout;    //标签布局
    }

	@Override
	protected View inflateItemView(int position) {
		 
		return inflate(R.layout.item_listvideo_large);
	}

	@Override
	protected ViewHolder createViewHolder(int position, View view) {
		final VideoViewHolder holder = new VideoViewHolder();
		holder.image = (ImageView) view.findViewById(R.id.mvideoimage);
		holder.description = (TextView) view.findViewById(R.id.mvideodescription);
		holder.favoriteCount = (TextView) view.findViewById(R.id.mfavoriteCount);
		holder.commentCount = (TextView) view.findViewById(R.id.mcommentCount);
		holder.playCount = (TextView) view.findViewById(R.id.mplaycount);
		holder.timestamp = (TextView) view.findViewById(R.id.mtimestamp);
		holder.commentaryIcon = (ImageView) view.findViewById(R.id.commentary_icon);
		holder.videoStamp = (TextView) view.findViewById(R.id.video_stamp);
		holder.tagLayout = (LinearLayout) view.findViewById(R.id.tag);
		return holder;
	}

	@Override
	protected void bindViewHolder(int position, View view, ViewHolder viewHolder) {
		VideoViewHolder holder = (VideoViewHolder) viewHolder;
		VideoInfo videoInfo = getItem(position);
		String fileName = Utils.getVideoPicLocalPath(videoInfo,Utils.VideoThumbSize.SIZE_LARGE);
		// The default image is set first so a recycled row does not show the previous video's
		// thumbnail while the new one loads.
		holder.image.setImageResource(R.drawable.background_default);
		imageLoader.setImageAsync(holder.image, videoInfo.largeThumb,fileName, 
				holder.image.getWidth(), holder.image.getHeight(), Utils.BITMAP_TYPE.NORMAL, null);

		bindVideoInfo(videoInfo,view,holder);
	
	}

	/*******************************************视频模块通用方法**********************************************************************/
	/**
	 * 设置视频列表
	 * @param videoInfos 视频列表
	 */
	public void setData(List<VideoInfo> videoInfos)
	{
		setItemList(videoInfos);
		notifyDataSetChanged();
	}
	 
	 
	 
	/**
	 * 绑定视频信息
	 */
	private void bindVideoInfo(final VideoInfo videoInfo,View view,final VideoViewHolder holder){

		// A null item hides the row instead of showing values left from recycling.
		if(videoInfo == null){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
			holder.description.setText(videoInfo.videoDescription);
			holder.favoriteCount.setText(Utils.NumberFormat(videoInfo.pointCount));
			holder.commentCount.setText(Utils.NumberFormat(videoInfo.comments));
			holder.playCount.setText(Utils.NumberFormat(videoInfo.playCount));
			holder.timestamp.setText(context6.getString(R.string.put_time)+Utils.paserTimeToStage(context6,videoInfo.timestamp));
			
			// Type 0 hides the icon; 9 and 8 show the video or audio icon with a matching tag
			// colour; other values keep the icon and colour the recycled view last had.
			if(videoInfo.commentaryType == 0){
				holder.commentaryIcon.setVisibility(View.GONE);
				holder.tagLayout.setBackgroundColor(context.getResources().getColor(R.color.video_tag_normal));
			}else if(videoInfo.commentaryType == 9){
				holder.commentaryIcon.setVisibility(View.VISIBLE);
				holder.commentaryIcon.setBackgroundResource(R.drawable.commentary_video_small);
				holder.tagLayout.setBackgroundColor(context.getResources().getColor(R.color.video_tag_video));
			}else if(videoInfo.commentaryType == 8){
				holder.commentaryIcon.setVisibility(View.VISIBLE);
				holder.commentaryIcon.setBackgroundResource(R.drawable.commentary_audio_small);
				holder.tagLayout.setBackgroundColor(context.getResources().getColor(R.color.video_tag_audio));
			}
			// The duration times 1000 is cast to int before formatting, e.g. 90 becomes 90000.
			holder.videoStamp.setText(Utils.stringForTime((int)(videoInfo.duration*1000)));
			// When liked locally, a count of 0 or less shows as "1" so the user's own like is
			// reflected; a positive count keeps its formatted value.
			if(interactionDb.isPoint(videoInfo.videoId)){
				holder.favoriteCount.setCompoundDrawables(loadDrawable(R.drawable.like_on), null, null, null);
				holder.favoriteCount.setTextColor(context6.getResources().getColor(R.color.bg_color_personal_tab));
				if(videoInfo.pointCount > 0){
				}else{
					holder.favoriteCount.setText("1");
				}
			}else{
				holder.favoriteCount.setCompoundDrawables(loadDrawable(R.drawable.like_off), null, null, null);
				holder.favoriteCount.setTextColor(context6.getResources().getColor(R.color.font_color_gray4));
				// When not liked, negative counts show as "0"; zero and positive counts keep their
				// formatted value.
				if(videoInfo.pointCount < 0){
					holder.favoriteCount.setText("0");
				}
			}

			// Listeners are rebuilt on every bind so a recycled row acts on its current video.
			holder.favoriteCount.setOnClickListener(new LikeClickListener(this,videoInfo,holder));
			holder.commentCount.setOnClickListener(new CommentClickListener(this,videoInfo));
		}
	}

		/**
	 * 加载点赞的图片
	 * @param id 图片id
	 */
	final Drawable loadDrawable(int id) {
		// Bounds are set to the minimum size because setCompoundDrawables, unlike
		// setCompoundDrawablesWithIntrinsicBounds, draws with the drawable's bounds as given.
		Drawable drawable = context6.getResources().getDrawable(id);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		return drawable;
	}

	
}
