/*
 * A Runnable that sends a GET with no parameters for the follow list under request type
 * USER_FOLLOW_LIST.
 */
package tv.milerio.mobile.bizmodel;

class UserFollowListRequest implements Runnable {

    final GameModel api;

    UserFollowListRequest(GameModel api) {
        this.api = api;
    }

    @Override
    public void run() {
        api.sendGetRequest(GameModel.RequestType.USER_FOLLOW_LIST, "/v1/game/follow");
    }
}
