/*
 * A Runnable that sends a GET for one user's followed game list, paged by offset and count, under
 * request type FOLLOW_LIST.
 */
package tv.milerio.mobile.bizmodel;

class FollowListRequest implements Runnable {

    final GameModel api;
    final int userId;
    final int offset;
    final int count;

    FollowListRequest(GameModel api, int userId, int offset, int count) {
        this.api = api;
        this.userId = userId;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public void run() {
        // The arguments fill the path placeholders in this order: userId, offset, count.
        api.sendGetRequest(GameModel.RequestType.FOLLOW_LIST, "/v1/gameapp_list/follow/%d?offset=%d&count=%d", userId, offset, count);
    }
}
