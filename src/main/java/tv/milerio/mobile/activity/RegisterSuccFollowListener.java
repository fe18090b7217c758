/*
 * Toggles following of a game tapped in the registration-success game list, then sends the new
 * state to both the game model and the local database.
 */
package tv.milerio.mobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.milerio.framework.utils.NetworkUtils;
import tv.milerio.mobile.R;
import tv.milerio.mobile.bizmodel.model.GameSimpleInfo;
import tv.milerio.mobile.utils.Utils;

class RegisterSuccFollowListener implements
		AdapterView.OnItemClickListener {
	final RegisterSuccActivity activity;

	RegisterSuccFollowListener(RegisterSuccActivity activity) {
		super();
		this.activity = activity;
	}
	

	/**
	 * With a network, toggles the follow state of the tapped game in the adapter first, then syncs
	 * it to the server and the local database.
	 */
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {
		GameSimpleInfo info = (GameSimpleInfo) activity.gameAdapter
				.getItem(position);
		if (info != null) {
			if(NetworkUtils.isNetworkAvailable()){
			// The adapter is flipped before getAttention is read, so the branch acts on the new
			// state: a game that was not followed is now followed, both remotely and locally.
			activity.gameAdapter.changeAttention(position);
			if (activity.gameAdapter.getAttention(position) == true) {
				activity.gameModel.followGame(info.gameId);
				activity.dbManager.followGame(info.gameId);
			} else {
				// unFollowGames takes a list, so the single id goes into a one-element list.
				List <Integer>gameIds=new ArrayList<Integer>();
				gameIds.add(info.gameId);
				activity.gameModel.unFollowGames(gameIds);
				activity.dbManager.cancelFollow(info.gameId);
			}
			}else{
				Utils.showToast(activity.getResources().getString(R.string.networkerror), Toast.LENGTH_SHORT);
			}
		}
	}
}
