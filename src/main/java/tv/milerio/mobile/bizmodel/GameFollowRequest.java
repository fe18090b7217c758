package tv.milerio.mobile.bizmodel;

/**
 * Runnable that POSTs a follow for one game.
 */
class GameFollowRequest implements Runnable {
    final GameModel api;
    final int gameId;

    GameFollowRequest(GameModel api, int gameId) {
        this.api = api;
        this.gameId = gameId;
    }

    @Override
    public void run() {
        // Empty request body; the game id goes into the path
        api.sendPostRequest(GameModel.RequestType.GAME_FOLLOW, "/v1/game/%d/follow", "", new Object[]{gameId});
    }
}
