/*
 * Runnable that sends one GET for a page of the game list by game type. It is tagged
 * SEARCH_GAME_TYPE, so SearchService.onEvent hands the reply to GameTypeParser.
 */
package tv.milerio.mobile.bizmodel;

class GameListTask implements Runnable {
    final SearchService service;
    final int gameType;
    final int offset;
    final int count;

    GameListTask(final SearchService service, final int gameType,
            final int offset, final int count) {
        this.service = service;
        this.gameType = gameType;
        this.offset = offset;
        this.count = count;
    }

    @Override
    public void run() {
        service.sendGetRequest(SearchService.SearchRequestType.SEARCH_GAME_TYPE,
                "/v1/gameapp_list/list?gametype=%d&offset=%d&count=%d", gameType, offset, count);
    }

}
