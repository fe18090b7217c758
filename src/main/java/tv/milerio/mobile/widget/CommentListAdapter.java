/*
 * Shows comments as rows of avatar, user name, time and text, using the base class placeholder
 * when the list is empty. Avatars load asynchronously through the shared ImageLoader in round
 * form, and tapping one opens that user's home page via PortraitClickListener.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.logger.Logger;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.model.CommentInfo;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;

public class CommentListAdapter extends BaseListAdapter<CommentInfo>{
    private UserModel userModel;

    private ImageLoader imageLoader;
	private UserInfo curUserInfo;
	
	public CommentListAdapter(Context context)  {
		super(context);
		imageLoader = BizModelManager.getInstance().getBizModel(  ImageLoader.class);
    }
	
	public void setData(List<CommentInfo> commentList){
		setItemList(commentList);
	}
	
	public void setUserModel(UserModel userModel){
		this.userModel = userModel;
	}
	
	public void setCurUserInfo(UserInfo userInfo){
		curUserInfo = userInfo;
	}
	
	class CommentViewHolder extends ItemHolder
    {
        ImageView portrait;
        TextView userName;
        TextView time;
        TextView content;
    }
	
	@Override
	protected View createItemView(int position) {
		return inflate(R.layout.item_video_comment);
	}

	@Override
	protected ItemHolder createViewHolder(int position, View view) {
		final CommentViewHolder holder = new CommentViewHolder();
		holder.portrait = (ImageView) view.findViewById(R.id.commentuser_portrait);
		holder.userName = (TextView) view.findViewById(R.id.user_name);
		holder.time = (TextView) view.findViewById(R.id.time);
		holder.content = (TextView) view.findViewById(R.id.comment_content);
		return holder;
	}

	@Override
	protected void bindViewHolder(int position, View view, ItemHolder viewHolder) {
		// bindViewHolder is reached only for a non-empty list, where positions run from 0 to
		// size-1, so getItem returns the stored comment.
		CommentViewHolder holder = (CommentViewHolder) viewHolder;
		CommentInfo commentInfo = getItem(position); 
		Logger.debug(this, "SimonCustomizeItemView commentInfo: %s", commentInfo);
		// A null or empty avatarUrl falls back to a bundled image, so no load is attempted without a URL.
		if (commentInfo.avatarUrl != null && commentInfo.avatarUrl.length() > 0){
	    	// The local cache path is derived from the avatar URL and passed with the URL and the
	    	// view's current size; getWidth and getHeight are 0 if the view has not been laid out
	    	// yet.
	    	final String imagePath = Utils.getUserMessagePortraitPath(commentInfo.avatarUrl);
			imageLoader.setImageAsync(holder.portrait, commentInfo.avatarUrl, imagePath,
					holder.portrait.getWidth(), holder.portrait.getHeight(), Utils.BITMAP_TYPE.ROUND, null);
		}else{
			holder.portrait.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.women));
		}

		holder.userName.setText(commentInfo.userName);
		// TimeFormat gets the stored timestamp divided by 1000, e.g. 1500000 becomes 1500.
		holder.time.setText(Utils.TimeFormat(commentInfo.timstamp/1000));
		holder.content.setText(commentInfo.commentContent);

		final int userId = commentInfo.userId;
		// A new listener on every bind captures this row's userId, so a recycled view opens the
		// right user.
		holder.portrait.setOnClickListener(new PortraitClickListener(this,userId));
	}



}
