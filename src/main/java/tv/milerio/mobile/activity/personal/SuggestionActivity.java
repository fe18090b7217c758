/*
 * Feedback screen built on the Umeng FeedbackAgent. initViews wires a close listener and a submit
 * listener, each built with this activity, and onCreate fetches the default Conversation. As a
 * SyncListener, it switches from the input stage to the completion layout once a user reply
 * reports status "sent". For any reply not yet sent, it shows a please-wait toast.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

import tv.milerio.mobile.R;

/**
 * 意见反馈；吐槽
 */
public class SuggestionActivity extends Activity implements SyncListener {

    EditText contentInput;
    private TextView titleText;
    private Button submitButton;
    private FeedbackAgent feedbackAgent;
    Conversation conversation;
    private LinearLayout firstStageLayout;
    private LinearLayout completeLayout;
    private final String pageName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The keyboard starts hidden, so entering the screen does not raise it over the input
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_suggestion);

        initViews();

        // 实例化FeedbackAgent，获取默认会话
        feedbackAgent = new FeedbackAgent(this);
        conversation = new FeedbackAgent(this).getDefaultConversation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        contentInput = (EditText) findViewById(R.id.edit_tucao);// 反馈信息输入框
        titleText = (TextView) findViewById(R.id.title_tucao);// 退出输入框
        submitButton = (Button) findViewById(R.id.tucaobtn);// 提交反馈按钮
        titleText.setOnClickListener(new CloseSuggestionClickListener(this));
        firstStageLayout = (LinearLayout) findViewById(R.id.tucaofirst);
        completeLayout = (LinearLayout) findViewById(R.id.tucaocomplete);
        submitButton.setOnClickListener(new SubmitSuggestionClickListener(this));
    }

    /**
     * Developer replies are ignored; this screen reacts only to the user's own replies.
     */
    @Override
    public void onReceiveDevReply(List<Reply> arg0) {

    }

    @Override
    public void onSendUserReply(List<Reply> list) {
        // Each reply is checked in turn, so a mix of sent and unsent replies both switches to the
        // completion layout and shows the toast.
        for (Reply reply : list) {
            if ("sent".equals(reply.status)) {
                // 消息已经发送到服务器
                firstStageLayout.setVisibility(View.GONE);
                completeLayout.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "正在提交中，请稍后...", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
