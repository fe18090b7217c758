/*
 * Implements three hooks of BaseListAdapter2 for user rows. One inflates item_all_user, one
 * collects its child views into a UserViewHolder, and one fills them from the UserInfo at a
 * position with a round avatar, the nickname and the upload count.
 */
package tv.milerio.mobile.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.framework.utils.UrlUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.utils.Utils;

public class UserListAdapter extends BaseListAdapter2<UserInfo> {

    private ImageLoader imageLoader;
    public UserListAdapter(Context context) {
        super(context);
        // Looked up by class from BizModelManager once for each adapter.
        imageLoader = BizModelManager.getInstance().getBizModel(ImageLoader.class);
    }

    @Override
    protected View inflateItemView(int position) {
        return inflate(R.layout.item_all_user);
    }

    @Override
    protected BaseListAdapter2.ViewHolder createViewHolder(int position, View view) {
        UserViewHolder vHolder = new UserViewHolder();
        vHolder.photo = (ImageView)view.findViewById(R.id.userphoto);
        vHolder.nameView = (TextView) view.findViewById(R.id.user_name);
        vHolder.publishCountView = (TextView) view.findViewById(R.id.publish_count);
        return vHolder;
    }

    @Override
    protected void bindViewHolder(int position, View view, BaseListAdapter2.ViewHolder THolder) {
        UserInfo info = getItem(position);
        // The cast relies on createViewHolder having produced a UserViewHolder for this row.
        UserViewHolder vHolder = (UserViewHolder)THolder;
        String path = Utils.getUserPortraitPath(info, Utils.UserPortraitSize.USERSIZE_LARGE);
        // The avatar loads only with a local path and a valid URL; otherwise the recycled view
        // shows the default avatar.
        if (!StringUtils.isNullOrEmpty(path) && UrlUtils.isUrl(info.avatarUrlLarger)) {
            // Passes the photo's current laid-out size, which is 0 if layout has not run yet, and
            // asks for a round bitmap.
            imageLoader.setImageAsync(vHolder.photo, info.avatarUrlLarger, path,
                    vHolder.photo.getWidth(), vHolder.photo.getHeight(),
                    Utils.BITMAP_TYPE.ROUND, null);
        } else {
            vHolder.photo.setImageResource(R.drawable.women);
        }
        vHolder.nameView.setText(info.nickName);
        // The count is followed by a fixed suffix; for example, 12 is shown as "12个视频".
        vHolder.publishCountView.setText(info.uploadCount + "个视频");
    }

    /**
     * Holds the avatar, name and count views that createViewHolder finds once per row.
     */
    static class UserViewHolder extends BaseListAdapter2.ViewHolder {
        ImageView photo;
        TextView nameView;
        TextView publishCountView;
    }
}
