/*
 * A Runnable that sends a GET for one game's info under request type GAME_DETAIL, with gameId
 * placed in the path.
 */
package tv.milerio.mobile.bizmodel;

class GameDetailRequest implements Runnable {

    final GameModel api;
    final int gameId;

    GameDetailRequest(GameModel api, int gameId) {
        this.api = api;
        this.gameId = gameId;
    }

    @Override
    public void run() {
        api.sendGetRequest(GameModel.RequestType.GAME_DETAIL, "/v1/gameapp_info/%d", gameId);
    }
}
