/*
 * Runnable that GETs one page of the user's favorites with offset and count filled into the query.
 * It is tagged FAVORITE_LIST for parsing by VideoPageParser.
 */
package tv.milerio.mobile.bizmodel;

class FavoriteListTask implements Runnable {

    final GameVideoBizModel owner;

    final int offset;

    final int count;

    FavoriteListTask(GameVideoBizModel owner, int offset, int count) {
        super();
        this.owner = owner;
        this.offset = offset;
        this.count = count;
    }



    @Override
    public void run() {
        owner.sendGetRequest(GameVideoBizModel.RequestType.FAVORITE_LIST, "/v1/user/favorite_list?offset=%d&count=%d", offset, count);
    }

}
