/*
 * A Runnable that sends a GET for a game's video list by gameId, paged with offset and count,
 * under request type GAME_LATEST_VIDEO.
 */
package tv.milerio.mobile.bizmodel;

class GameLatestVideoRequest implements Runnable {

    final GameVideoBizModel api;
    final int gameId;
    final int offset;
    final int count;

    GameLatestVideoRequest(GameVideoBizModel api, int gameId, int offset, int count) {
        this.api = api;
        this.gameId = gameId;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public void run() {
        // The arguments match the placeholders in this order: gameId, offset, count.
        api.sendGetRequest(GameVideoBizModel.RequestType.GAME_LATEST_VIDEO, "/v1/gamevideo_list/%d/list?offset=%d&count=%d", gameId, offset, count);
    }
}
