/*
 * A Runnable that holds a game id and paging values for that game's hot video list, and sends them
 * as a GET under GAME_HOT_VIDEO when run.
 */
package tv.milerio.mobile.bizmodel;

class GameHotVideoRequest implements Runnable {

    final GameVideoBizModel api;
    final int gameId;
    final int offset;
    final int count;
    final long updateTime;

    GameHotVideoRequest(GameVideoBizModel api, int gameId, int offset, int count, long updateTime) {
        this.api = api;
        this.gameId = gameId;
        this.offset = offset;
        this.count = count;
        this.updateTime = updateTime;
    }

    @Override
    public void run() {
        // gameId goes into the path, and offset, count and updateTime go into the query, each
        // matching a %d placeholder in order.
        api.sendGetRequest(GameVideoBizModel.RequestType.GAME_HOT_VIDEO, "/v1/gamevideo_hot_list/%d/list?offset=%d&count=%d&update_time=%d", gameId, offset, count,
                updateTime);
    }
}
