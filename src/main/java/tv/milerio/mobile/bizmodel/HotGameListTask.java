/*
 * Runnable that GETs a page of hot game apps with offset and count in the query. Unlike its
 * neighbours, it serves GameModel and uses GameModel's HOT_GAME_LIST tag.
 */
package tv.milerio.mobile.bizmodel;

class HotGameListTask implements Runnable {

    final GameModel owner;

    final int offset;

    final int count;

    HotGameListTask(GameModel owner, int offset, int count) {
        super();
        this.owner = owner;
        this.offset = offset;
        this.count = count;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameModel.RequestType.HOT_GAME_LIST, "/v1/gameapp_list/hot?offset=%d&count=%d",
                            offset, count);
    }

}
