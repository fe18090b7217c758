/*
 * Shows another user's home page. The user id from the launching intent is queried through
 * UserModel on every resume. The OtherUserInfoResult delivered via EventBus2 then fills the header
 * and builds a video fragment and a game fragment for that user. The tab listener and
 * switchFragment decide which of the two occupies the content area, and currentTab picks the one
 * shown after each result. An optional video id makes back navigation open VideoDetailActivity
 * instead of simply finishing.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tv.milerio.framework.BizModelManager;
import tv.milerio.framework.EventBus2;
import tv.milerio.framework.bizmodel.model.UserInfo;
import tv.milerio.framework.utils.StringUtils;
import tv.milerio.framework.utils.UrlUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.activity.VideoDetailActivity;
import tv.milerio.mobile.bizmodel.UserModel;
import tv.milerio.mobile.bizmodel.event.OtherUserInfoResult;
import tv.milerio.mobile.cache.ImageLoader;
import tv.milerio.mobile.fragment.PhpGameFragment;
import tv.milerio.mobile.fragment.PhpVideoFragment;
import tv.milerio.mobile.utils.Utils;
import tv.milerio.mobile.widget.VideoGameTabs;

/**
 * 别人的个人主页
 */
public class PersonalHomePageActivity extends Activity{

    /**
     * Intent extra keys for the user whose page is shown and, optionally, the video the page was
     * opened from; a missing extra reads as -1.
     */
    public static final String INTENT_KEY_USERID = "intent_key_userid";
    public static final String INTENT_KEY_VIDEOID = "intent_key_videoid";

    private static final String TAB_VIDEO = "video";
    private static final String TAB_GAME = "game";

    private FragmentManager fragmentManager;
    PhpGameFragment gameFragment;
    PhpVideoFragment videoFragment;
    private VideoGameTabs videoGameTabs;
    private Fragment currentFragment = null;
    private ImageView avatarImage;
    private ImageView genderImage;
    private TextView nicknameText;
    private LinearLayout backLayout;
    UserInfo userInfo;
    /**
     * Compared with "video" when each user-info result arrives; any other value shows the game
     * fragment.
     */
    String currentTab = "video";
    private ImageLoader imageLoader;
    private int userId;
    private UserModel userModel;
    private int videoId;

    /**
     * Created during field initialisation with this activity, so it already exists when initViews
     * hands it to VideoGameTabs.
     */
    private VideoGameTabs.VideoGameTabListener tabListener = new PersonalHomeTabChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is restored from the saved state: the tabs take the user in their constructors
        // and are built anew on each user-info result.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_home_page);

        EventBus2.register(this);

        Intent intent = getIntent();
        // Reads -1 when the extra is absent; onResume still sends that value to
        // queryOtherUserInfo.
        this.userId = intent.getIntExtra(PersonalHomePageActivity.INTENT_KEY_USERID, -1);
        this.videoId = intent.getIntExtra(INTENT_KEY_VIDEOID, -1);

        initViews();

        backLayout.setOnClickListener(new PersonalHomeClickListener(this));
    }

    @Override
    public void onBackPressed(){
        goBack();
    }

    /**
     * With a source video id other than -1, it starts VideoDetailActivity with that id under the
     * same extra key and does not call finish. Without one, it just finishes.
     */
    final void goBack()
    {
        if(this.videoId != -1) {
            Intent intent = new Intent(this ,VideoDetailActivity.class);
            intent.putExtra(INTENT_KEY_VIDEOID,this.videoId);
            startActivity(intent);
        }
        else finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Queried on every resume, so returning to the page refetches the user and, through
        // onEventMainThread, rebuilds both fragments.
        this.userModel.queryOtherUserInfo(userId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews()
    {
        this.fragmentManager = getFragmentManager();
        this.videoGameTabs = new VideoGameTabs(getResources(),findViewById(R.id.php_tab_btn_group),tabListener);

        this.backLayout = (LinearLayout)findViewById(R.id.backlinearlayout);
        this.avatarImage = (ImageView)findViewById(R.id.headicon_top);
        this.genderImage = (ImageView)findViewById(R.id.sexselect);
        this.nicknameText = (TextView)findViewById(R.id.nickname_phphead);

        this.imageLoader =  BizModelManager.getInstance().getBizModel(ImageLoader.class);
        this.userModel = BizModelManager.getInstance().getBizModel(UserModel.class);
    }

    /**
     * Replaces the content container only when f is a different reference from the fragment shown.
     * commitAllowingStateLoss lets the switch run even after the activity state has been saved.
     */
    final void switchFragment(Fragment f){
        if(f != this.currentFragment){
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            this.currentFragment = f;
            transaction.replace(tv.milerio.mobile.R.id.phpcontent, this.currentFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Called by EventBus2 on the main thread. A status code other than 0, or null user info,
     * leaves the page unchanged.
     */
    public void onEventMainThread(OtherUserInfoResult event)
    {
        if(event.getStatusCode() == 0)
        {
            this.userInfo = event.getUserInfo();
            if(this.userInfo != null)
            {
                this.nicknameText.setText(this.userInfo.nickName);
                this.nicknameText.setGravity(Gravity.CENTER);
                // Gender 0 and gender 2 both get the girl icon; any other value, for example 1,
                // gets the boy icon.
                if(this.userInfo.gender == 0 || this.userInfo.gender == 2)
                    this.genderImage.setBackgroundResource(R.drawable.girl);
                else this.genderImage.setBackgroundResource(R.drawable.boy);

                // The same gender split picks a placeholder avatar; only the male placeholder is
                // rounded through Utils.toRoundBitmap.
                if(this.userInfo.gender == 0 || this.userInfo.gender == 2)
                    this.avatarImage.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.women));
                else this.avatarImage.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.men)));

                String photoPath = Utils.getUserPortraitPath(this.userInfo, Utils.UserPortraitSize.USERSIZE_SMALL);
                // The remote avatar is requested only when a local small-portrait path exists and
                // avatarUrl passes UrlUtils.isUrl. The ImageView's current width and height are
                // passed as the target size, with round bitmap output.
                if(!StringUtils.isNullOrEmpty(photoPath) && UrlUtils.isUrl(this.userInfo.avatarUrl))
                    this.imageLoader.setImageAsync(this.avatarImage, this.userInfo.avatarUrl, photoPath, this.avatarImage.getWidth(), this.avatarImage.getHeight(), Utils.BITMAP_TYPE.ROUND, null);

                this.avatarImage.setOnClickListener(new AvatarClickListener(this));
                // New fragment instances are created on each result, so switchFragment always sees
                // a new reference and replaces the content even when the tab is unchanged.
                this.videoFragment = new PhpVideoFragment(this.userInfo);
                this.gameFragment =   new  PhpGameFragment(this.userInfo);
                if(this.currentTab.equals("video")) {
                    switchFragment(this.videoFragment);
                }
                else switchFragment(this.gameFragment);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so results keep arriving while the activity is
        // paused and stop only once it is destroyed.
        EventBus2.unregister(this);
    }
}
