/*
 * Watch-history screen: a sticky-header list whose WatchRecordAdapter is filled from the
 * VideoInfoCache under the common watch-record key, with an edit mode for deleting entries. The
 * edit icon and cancel text toggle edit mode and the checkbox column. The check-all button
 * alternates between selecting and clearing every row, and the delete button opens a confirm
 * dialog whose listeners are given the ActionClickListener. removeItem deletes one record and
 * deleteChecked deletes the checked set; each removes rows from the adapter, the check map and the
 * cache, then leaves edit mode and shows the empty layout if nothing is left.
 */
package tv.milerio.mobile.activity.personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import tv.milerio.framework.BizModelManager;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.GameVideoBizModel;
import tv.milerio.mobile.bizmodel.model.VideoInfo;
import tv.milerio.mobile.cache.CacheManager;
import tv.milerio.mobile.cache.VideoInfoCache;

/**
 * 观看记录
 */
public class WatchRecordActivity extends Activity{

       WatchRecordAdapter adapter;
       private StickyListHeadersListView listView;
       private ImageView deleteIcon;
       private TextView cancelText;
       /**
        * Reassigned by createExitDialogView every time a confirm dialog is built, so they always
        * point at the buttons of the latest dialog.
        */
       TextView exitLoadText;
       TextView exitCancelText;
       private LinearLayout deleteRoot;
       private GameVideoBizModel bizModel;
       private LinearLayout emptyLayout;
       private Button checkAllButton;
       private Button deleteButton;
       /**
        * True means the next check-all tap selects every row; false means it clears them. Reset to
        * true whenever edit mode ends.
        */
       private boolean selectAllNext = true;
       /**
        * Tracks whether the checkbox column is shown; its value is passed to
        * adapter.setShowDelete.
        */
       boolean editMode = false;
       private final String pageName = getClass().getSimpleName();
       private VideoInfoCache videoRecordManager;

       @Override
       protected void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              requestWindowFeature(Window.FEATURE_NO_TITLE);
              setContentView(R.layout.activity_watch_record);

              this.bizModel = BizModelManager.getInstance().getBizModel(GameVideoBizModel.class);
              this.initViews();
              // The cache is fetched after initViews but before the adapter is filled from it a
              // few lines below.
              videoRecordManager = CacheManager.getInstance().getVideoInfoListCache();

              this.findViewById(R.id.title_btn).setOnClickListener(new WatchRecordCloseListener(this));
              listView = (StickyListHeadersListView) this.findViewById(R.id.watchrecord_list_view);
              // The adapter receives the application context rather than the activity, along with
              // the delete button.
              adapter = new WatchRecordAdapter(this.getApplicationContext(),this.deleteButton);
              listView.setAdapter(adapter);
              adapter.setItemList(videoRecordManager.getVideoInfoList(CacheManager.commonWatchRecordVideoKey));
              listView.setOnItemClickListener(new WatchRecordItemClickListener(this));//跳转
              listView.setOnItemLongClickListener(new WatchRecordItemLongClickListener(this));
              // Both edit toggles share one listener class and both action buttons share another;
              // each onClick branches on the view id.
              deleteIcon.setOnClickListener(new EditModeClickListener());//编辑按钮
              cancelText.setOnClickListener(new EditModeClickListener());
              checkAllButton.setOnClickListener(new ActionClickListener());
              deleteButton.setOnClickListener(new ActionClickListener());
              // Runs once the list is filled; with no records it hides the edit controls and the
              // list and shows the empty layout.
              showEmptyIfNeeded();
       }

       @Override
       protected void onDestroy()
       {
              super.onDestroy();
       }

       final View createExitDialogView(){
              LayoutInflater inflater = LayoutInflater.from(this);
              View exitDialogView = inflater.inflate(R.layout.activity_exit, null);

              TextView exitCueText = (TextView) exitDialogView.findViewById(R.id.exittext);//对话框提示
              this.exitLoadText = (TextView) exitDialogView.findViewById(R.id.exitload);//确定按钮
              this.exitCancelText = (TextView) exitDialogView.findViewById(R.id.exitcancel);//取消按钮

              exitCueText.setText(this.getResources().getString(R.string.isclearinfo));
              this.exitLoadText.setText(this.getResources().getString(R.string.yes));
              this.exitCancelText.setText(this.getResources().getString(R.string.no));
              return exitDialogView;
       }

       @Override
       protected void onResume() {
              super.onResume();
              // Reloads from the cache only when the adapter is empty, so a list that already has
              // rows is not refreshed on resume.
              if(this.adapter != null && adapter.getCount() == 0) {
                     adapter.setItemList(videoRecordManager.getVideoInfoList(CacheManager.commonWatchRecordVideoKey));
                     adapter.notifyDataSetChanged();
              }
              MobclickAgent.onPageStart(pageName); // 统计页面
              MobclickAgent.onResume(this);
       }

       @Override
       protected void onPause() {
              super.onPause();
              MobclickAgent.onPageEnd(pageName);
              MobclickAgent.onPause(this);
       }
       
       private void initViews()
       {
              this.deleteIcon = (ImageView) this.findViewById(R.id.delete);//编辑按钮
              this.cancelText = (TextView) this.findViewById(R.id.cancel);//编辑状态下的取消按钮
              this.deleteRoot = (LinearLayout) this.findViewById(R.id.delete_root);//编辑状态下的Exitbtn+checkallbtn
              this.checkAllButton = (Button)this.findViewById(R.id.btnCheckAll);//checkallbtn
              this.deleteButton = (Button)this.findViewById(R.id.btnDelete);//删除按钮
              this.emptyLayout =  (LinearLayout)this.findViewById(R.id.nodata_parent);
        }

        /**
         * Removes a single record at an adapter position: its check-map entry, its adapter row and
         * its cached copy, then redraws and leaves edit mode through refreshState.
         */
        final void removeItem(VideoInfo record,int position)
        {
              adapter.getCheckMap().delete(position);
              adapter.remove(position);
              List<VideoInfo> records = new ArrayList<VideoInfo>();
              records.add(record);
              videoRecordManager.removeVideoInfoList(CacheManager.commonWatchRecordVideoKey,records);
              adapter.notifyDataSetChanged();
              this.refreshState();
        }

        /**
         * Does nothing when no row is checked. Otherwise it walks every original position and
         * removes the checked rows from the adapter and the check map. It then deletes all
         * collected records from the cache in one call and resets the delete button.
         */
        final void deleteChecked(){
              if(adapter.getCheckedNum() > 0)
              {
                     SparseBooleanArray checkMap = adapter.getCheckMap();
                     // The count is captured before any removal, so the loop index i keeps
                     // addressing the original positions that the check map is keyed by.
                     final int count = adapter.getCount();

                     List<VideoInfo> records = new ArrayList<VideoInfo>();
                     List<Integer> testId = new ArrayList<Integer>();
                     for (int i = 0; i < count; i++)
                     {
                            // index shifts i back by the number of rows already removed. Example:
                            // with count 5 and positions 1 and 3 checked, i=1 gives index 1. After
                            // that removal getCount is 4, so i=3 gives index 3-(5-4)=2, which is
                            // the row originally at position 3.
                            final int index = i - (count - adapter.getCount());
                            // SparseBooleanArray.get returns false for keys with no entry, so rows
                            // never checked are skipped just like rows that were unchecked.
                            if (checkMap.get(i) ==true) 
                            {
                                   testId.add(((VideoInfo)adapter.getItem(index)).videoId);
                                   records.add((VideoInfo)adapter.getItem(index));
                                   // The check-map entry is deleted under the original position i,
                                   // not the shifted index.
                                   adapter.getCheckMap().delete(i);
                                   adapter.remove(index);
                            }
                     }
                     videoRecordManager.removeVideoInfoList(CacheManager.commonWatchRecordVideoKey, records);
                     adapter.notifyDataSetChanged();
                     this.deleteButton.setText(this.getResources().getString(R.string.delete));
                     this.deleteButton.setTextColor(this.getResources().getColor(tv.milerio.mobile.R.color.black));
                     this.refreshState();
              }
        }

        /**
         * Shared tail of both removal paths: leave edit mode first, then show the empty layout if
         * the list became empty.
         */
        private void refreshState()
        {
               this.exitEditMode();
               this.showEmptyIfNeeded();
        }

        /**
         * Restores the normal toolbar, clears every check through configCheckMap(false) and makes
         * the next check-all select. It also hides the checkbox column and resets the delete label
         * and colour, matching the cancel branch of EditModeClickListener.
         */
        private void exitEditMode() {
               this.deleteIcon.setVisibility(View.VISIBLE);
               this.cancelText.setVisibility(View.GONE);
               this.deleteRoot.setVisibility(View.GONE);
               this.editMode = false;
               this.adapter.configCheckMap(false);
               this.selectAllNext = true;
               this.adapter.setShowDelete(editMode);
               this.adapter.notifyDataSetChanged();
               this.deleteButton.setText(this.getResources().getString(R.string.delete));
               this.deleteButton.setTextColor(this.getResources().getColor(tv.milerio.mobile.R.color.black));
        }

        private void showEmptyIfNeeded()
        {
               // A list that still has rows is left as it is.
               if(adapter.getCount() == 0)
               {
                      this.deleteIcon.setVisibility(View.GONE);//设编辑按钮隐藏
                      this.cancelText.setVisibility(View.GONE);//设取消按钮隐藏
                      this.deleteRoot.setVisibility(View.GONE);//设编辑状态下的两个按钮隐藏
                      this.listView.setVisibility(View.GONE);
                      this.emptyLayout.setVisibility(View.VISIBLE);//显示无数据页面
                }
        }

        @Override
        public void onBackPressed()
        {
               // Here the cancel text's visibility stands for edit mode: back first leaves edit
               // mode, and only a back press outside edit mode closes the screen.
               if(this.cancelText.getVisibility() == View.VISIBLE){
                      this.exitEditMode();
               }else{
                     super.onBackPressed();
               }
        }

        /**
         * Handles the check-all and delete buttons, told apart by view id.
         */
        final class ActionClickListener implements View.OnClickListener{
               /**
                * A direct reference to the enclosing activity; the dialog button listeners are
                * constructed with this listener, not with the activity.
                */
               final WatchRecordActivity activity = WatchRecordActivity.this;

               private ActionClickListener() {}

               @Override
               public void onClick(View v){

                     if(v.getId() == R.id.btnCheckAll)
                     {
                            // Select-all checks every row and shows the full row count on the
                            // delete button, so 7 rows give the delete string followed by "(7)" in
                            // the highlight colour. Clear-all restores the plain black label.
                            if(selectAllNext)
                            {
                                   adapter.configCheckMap(true);
                                   adapter.notifyDataSetChanged();
                                   deleteButton.setText(getResources().getString(R.string.delete) +"(" + adapter.getCount() + ")");
                                   deleteButton.setTextColor(getResources().getColor(tv.milerio.mobile.R.color.tab_text_highlight_color));
                            }else {
                                   adapter.configCheckMap(false);
                                   adapter.notifyDataSetChanged();
                                   deleteButton.setText(getResources().getString(R.string.delete));
                                   deleteButton.setTextColor(getResources().getColor(tv.milerio.mobile.R.color.black));
                            }

                            // Flipped after either branch, so the next tap does the opposite.
                            selectAllNext = !selectAllNext;
                     }else if(v.getId() == R.id.btnDelete){

                            // With nothing checked, the delete button does nothing and no dialog
                            // appears.
                            if(adapter.getCheckedNum() > 0){
                                   View exitDialogView = createExitDialogView();
                                   AlertDialog exitDialog= new AlertDialog.Builder(WatchRecordActivity.this)
                                          .setView(exitDialogView).show();
                                   // The listeners go on the buttons of the dialog just built,
                                   // because createExitDialogView has just reassigned exitLoadText
                                   // and exitCancelText.
                                   exitLoadText.setOnClickListener(new ClearAllConfirmListener(this, exitDialog));
                                   exitCancelText.setOnClickListener(new CancelClearAllListener(this,exitDialog));
                            }
                     }
              }
        }

        /**
         * Toggles edit mode from the edit icon or the cancel text. Entering keeps any existing
         * checks; leaving clears them and makes the next check-all select again.
         */
        private final class EditModeClickListener implements View.OnClickListener{
               @Override
               public void onClick(View v)
               {
                      if(v.getId() == R.id.delete)
                      {
                              //设编辑按钮隐藏； 设editmode为true； 显示"取消"和右边的"删除和全选按钮"
                              deleteIcon.setVisibility(View.GONE);
                              cancelText.setVisibility(View.VISIBLE);
                              deleteRoot.setVisibility(View.VISIBLE);
                              editMode = true;
                      }else if(v.getId() == R.id.cancel){
                              //设编辑按钮显示出来；  设editmode为false
                              //清除选中状态； 隐藏右边的"删除和全选按钮"
                              deleteIcon.setVisibility(View.VISIBLE);
                              cancelText.setVisibility(View.GONE);
                              deleteRoot.setVisibility(View.GONE);
                              editMode = false;
                              adapter.configCheckMap(editMode);
                              selectAllNext = true;
                       }

                       // Shared by both branches: pass the new mode to the adapter, redraw, and
                       // reset the delete button's label and colour.
                       adapter.setShowDelete(editMode);
                       adapter.notifyDataSetChanged();
                       deleteButton.setText(getResources().getString(R.string.delete));
                       deleteButton.setTextColor(getResources().getColor(tv.milerio.mobile.R.color.black));
               }
               
        }
}
